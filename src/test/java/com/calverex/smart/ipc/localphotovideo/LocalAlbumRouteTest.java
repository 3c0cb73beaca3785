package com.calverex.smart.ipc.localphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.activity.LocalAlbumActivity;
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The camera's own album (route ipc_device_album_panel): its files over P2P, their thumbnails, deleting one on the camera. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumRouteTest {

    private static void settle(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }

    @Test
    public void theCamerasAlbumIsListedByDay() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Dash cam", "[{\"id\":\"110\",\"code\":\"sd_status\",\"type\":\"value\"}]");
        cam.getDps().put("110", 1);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        File album = ThingP2pFileTransManager.albumDir(cam.devId, "dcim");
        album.mkdirs();
        for (String name : new String[]{"gate.jpg", "road.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                // the start of a JPEG file (what the album's image check reads)
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0});
            }
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoDrivingRecorderAlbumActivity(host, cam.devId, "dcim", "", 1);
        CameraCloudFixture.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalAlbumActivity.class.getName(), started.getComponent().getClassName());

        LocalAlbumActivity page = Robolectric.buildActivity(LocalAlbumActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.album_list);
        settle(list);
        // one day heading and the camera's two pictures (their thumbnails and the selection's delete do not run
        // under this test yet: no row is laid out, see README)
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
