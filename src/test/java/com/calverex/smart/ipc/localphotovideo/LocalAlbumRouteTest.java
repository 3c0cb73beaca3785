/*
 * Drives the camera's on-device album from end to end under Robolectric. openAlbum writes two
 * picture files into the camera's album folder, follows the album route from a plain host
 * activity, builds the page from the intent that the route started and lays its list out. The
 * first test checks the day-grouped list and the thumbnail folder, then deletes a picture through
 * selection mode and the confirmation dialog. The second opens a picture's own page, deletes the
 * picture there and hands that page's result back to the album. Both tests rely on openAlbum
 * having set cam and album first.
 */
package com.calverex.smart.ipc.localphotovideo;

import static org.junit.Assert.assertEquals;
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
import com.calverex.smart.ipc.localphotovideo.activity.AbsAlbumContentActivity;
import com.calverex.smart.ipc.localphotovideo.activity.LocalAlbumActivity;
import com.calverex.smart.ipc.localphotovideo.activity.LocalAlbumContentActivity;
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

    /**
     * Gives background work and main-looper tasks up to 30 rounds to finish. Each round sleeps 20
     * ms of real time so worker threads can run, advances the main looper 20 ms, then measures and
     * lays the view out at exactly 1080 by 1920 pixels. The layout step makes a RecyclerView
     * create child views for its rows, so getChildAt and getChildCount reflect the adapter.
     */
    private static void settle(View list) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }

    /**
     * Both fields are set by openAlbum and read by the tests afterwards; they are null until
     * openAlbum has run.
     */
    private DeviceBean cam;
    private File album;

    /** The album page that the route opens on the camera's album of two pictures, its list laid out. */
    private LocalAlbumActivity openAlbum() throws Exception {
        // The fixture camera declares one data point (id 110, code sd_status), and the next line
        // gives it the value 1 before the page opens.
        cam = CameraCloudFixture.camera("Dash cam", "[{\"id\":\"110\",\"code\":\"sd_status\",\"type\":\"value\"}]");
        cam.getDps().put("110", 1);
        // Test mode stops SoLoader from loading native libraries that Fresco's initialisation
        // would otherwise try to load, so it has to run before initFresco.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // The pictures are written into this folder and counted again later, so album.list() shows
        // what a deletion left behind.
        album = ThingP2pFileTransManager.albumDir(cam.devId, "dcim");
        album.mkdirs();
        for (String name : new String[]{"gate.jpg", "road.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                // the start of a JPEG file (what the album's image check reads)
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0});
            }
        }

        // A plain activity that only starts the route; Robolectric records the intent it starts
        // instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoDrivingRecorderAlbumActivity(host, cam.devId, "dcim", "", 1);
        // Lets the route's asynchronous work finish before the started intent is read.
        CameraCloudFixture.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalAlbumActivity.class.getName(), started.getComponent().getClassName());

        // Building the page from the captured intent hands it the extras that the route put there.
        LocalAlbumActivity page = Robolectric.buildActivity(LocalAlbumActivity.class, started).setup().get();
        settle(page.findViewById(R.id.album_list));
        return page;
    }

    @Test
    public void theCamerasAlbumIsListedByDayAndASelectedPictureDeleted() throws Exception {
        LocalAlbumActivity page = openAlbum();
        RecyclerView list = page.findViewById(R.id.album_list);
        // one day heading and the camera's two pictures, whose thumbnails are fetched from the camera
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is laid out 1920 pixels tall, so all three rows get views.
        assertEquals(3, list.getChildCount());
        // The thumbnail folder holds one file per picture.
        assertEquals(2, new File(IPCCameraUtils.drivingRecorderThumbnailPath(cam.devId)).list().length);

        // long press starts the selection; the picture picked is deleted on the camera after the confirmation
        View first = list.getChildAt(1).findViewById(R.id.photo_thumbnail_item);
        // The long click has to come first; without it the click would open the picture's page, as
        // the second test shows.
        first.performLongClick();
        first.performClick();
        page.findViewById(R.id.delete_files).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes asynchronously, so the list is settled before anything is counted.
        settle(list);
        // 2 = the day heading + the remaining picture.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, album.list().length);
    }

    @Test
    public void aPictureTappedOpensItsPageWhichDeletesItOnTheCamera() throws Exception {
        LocalAlbumActivity page = openAlbum();
        RecyclerView list = page.findViewById(R.id.album_list);
        // Child 0 is the day heading, so child 1 is the first picture.
        list.getChildAt(1).findViewById(R.id.photo_thumbnail_item).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LocalAlbumContentActivity.class.getName(), started.getComponent().getClassName());

        LocalAlbumContentActivity content = Robolectric.buildActivity(LocalAlbumContentActivity.class, started).setup().get();
        settle(content.getWindow().getDecorView());
        content.findViewById(R.id.album_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(content.getWindow().getDecorView());
        assertEquals(1, album.list().length);
        // RESULT_DELETE tells the album that a picture went away.
        assertEquals(AbsAlbumContentActivity.RESULT_DELETE, shadowOf(content).getResultCode());

        // the album reads the camera's index again; with its last picture removed too, it lists none
        for (File left : album.listFiles()) left.delete();
        // receiveResult delivers the result to the album as if the content page had returned,
        // matched by the intent the album started; the album then reads the folder again.
        shadowOf(page).receiveResult(started, AbsAlbumContentActivity.RESULT_DELETE, null);
        settle(list);
        // With no picture left there is no day heading either, so the count is 0.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
