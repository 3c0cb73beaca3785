package com.calverex.smart.ipc.localphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.album.R;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The camera's local album, reached by its route: the camera's pictures and recordings by day. */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotoVideoAppTest {

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @Test
    public void albumRouteShowsTheCamerasMediaWithoutRecordingCovers() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Drive", "[]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(IPCCameraUtils.recordPathSupportQ(cam.devId));
        dir.mkdirs();
        write(new File(dir, "porch.jpg"));
        write(new File(dir, "clip.mp4"));
        File cover = new File(dir, "clip.jpg");
        write(cover);
        // the picture is a minute older, so the recording and its cover sit side by side in any folder order
        new File(dir, "porch.jpg").setLastModified(cover.lastModified() - 60_000);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", cam.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "ipc_album_panel", extras));
        CameraCloudFixture.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), started.getComponent().getClassName());

        LocalPhotoOrVideoActivity album = Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, started).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        // the album fills in the background: wait until it is whole (or give up after 2 s)
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3 || cover.exists()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one day header, the picture and the recording; the recording's cover is left out and deleted
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(cover.exists());
    }
}
