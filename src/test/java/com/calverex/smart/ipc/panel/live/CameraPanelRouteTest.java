/*
 * Drives the live camera panel end to end under Robolectric, starting it from the camera_panel_2
 * route with the device id as an extra. Each test builds a camera with a dp schema, sets up Fresco
 * and grants write permission. It then lets CameraCloudFixture.idle settle the asynchronous work
 * before acting on views and reading back view state, started intents, files or dp values. The
 * first test covers connection, the snapshot, the album list and the PTZ pad. The second covers
 * sound, recording and the siren's confirm dialog.
 */
package com.calverex.smart.ipc.panel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/**
 * The live camera panel, reached by the panel caller's route for a camera: it connects to the
 * camera and plays, a snapshot is saved, shown and listed by the menu's album, and its PTZ pad turns the camera; its controls
 * switch the sound and record a video into the camera's album folder, and its menu sounds the siren
 * once asked.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelRouteTest {

    @Test
    public void panelRouteConnectsPlaysAndSavesASnapshot() throws Exception {
        // The schema names dp 119 ptz_control (enum) and dp 116 ptz_stop (bool); 119 is the one
        // the pad's press is checked against.
        DeviceBean camera = CameraCloudFixture.camera("Porch",
                "[{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"},{\"id\":\"116\",\"code\":\"ptz_stop\",\"type\":\"bool\"}]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        // Write permission is granted up front, before the snapshot is saved as a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CameraPanelActivity> page = Robolectric.buildActivity(CameraPanelActivity.class, started).setup();
        CameraCloudFixture.idle();
        CameraPanelActivity panel = page.get();
        // connected and playing: the loading cover is gone and the controls are on
        assertEquals("Porch", ((TextView) panel.findViewById(R.id.tb_title_view)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.camera_loading_img).getVisibility());
        View snapshot = panel.findViewById(R.id.camera_iv_snapshot);
        assertTrue(snapshot.isEnabled());

        snapshot.performClick();
        CameraCloudFixture.idle();
        // After the click, the photo layout becomes visible and shows the saved tip string.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.camera_photo_layout).getVisibility());
        assertEquals(panel.getString(R.string.ipc_screenshot_saved_tips_android),
                ((TextView) panel.findViewById(R.id.camera_photo_tv)).getText().toString());
        // the menu's album lists it: one day header and the picture
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // The jpg mapping is added before the album opens, so MimeTypeMap can resolve the saved
        // picture's type.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_photo_tv).performClick();
        CameraCloudFixture.idle();
        LocalPhotoOrVideoActivity album = Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        RecyclerView list = album.findViewById(com.calverex.smart.album.R.id.album_list);
        // The album fills its list asynchronously; this loop idles up to 100 times until the list
        // holds two items, then the assertion requires exactly two.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            CameraCloudFixture.idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // the PTZ tab's pad: pressing its left part turns the camera left (dp value "6")
        View pad = panel.findViewById(R.id.ptz_control);
        // Measuring, laying out and drawing at 400x400 gives the pad a real size, so a touch at
        // x=20, y=200 lands at the middle of its left edge.
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 400);
        pad.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // A down and then an up at the same point, 10 ms apart, make one press on the pad's left
        // part.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 200, 0));
        CameraCloudFixture.idle();
        // String.valueOf compares the value whatever type the dp map stores it as.
        assertEquals("6", String.valueOf(camera.getDps().get("119")));
    }

    @Test
    public void theControlsSwitchTheSoundRecordAVideoAndSoundTheSiren() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Porch", "[{\"id\":\"159\",\"code\":\"siren_switch\",\"type\":\"bool\"}]");
        // Dp 159 (siren_switch) starts at false, so the confirm step below can be seen changing
        // it.
        camera.getDps().put("159", false);
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", camera.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_2", extras));
        CameraPanelActivity panel = Robolectric.buildActivity(CameraPanelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();

        // the panel plays muted; the sound button turns the sound on
        View mute = panel.findViewById(R.id.camera_iv_mute);
        // The content description carries the state name, so the test reads it to tell muted from
        // unmuted and recording from stopped.
        assertEquals("thing_ipc_speaker_off", String.valueOf(mute.getContentDescription()));
        mute.performClick();
        CameraCloudFixture.idle();
        assertEquals("thing_ipc_speaker_on", String.valueOf(panel.findViewById(R.id.camera_iv_mute).getContentDescription()));

        View record = panel.findViewById(R.id.camera_iv_record);
        record.performClick();
        CameraCloudFixture.idle();
        assertEquals("thing_ipc_record_on", String.valueOf(panel.findViewById(R.id.camera_iv_record).getContentDescription()));
        Thread.sleep(1100); // a second tap on the same button within a second is ignored
        record.performClick();
        CameraCloudFixture.idle();
        assertEquals("thing_ipc_record_off", String.valueOf(panel.findViewById(R.id.camera_iv_record).getContentDescription()));
        // Recording leaves exactly one .mp4 file in the folder that IPCCameraUtils.recordPath
        // gives for this device.
        File[] videos = new File(IPCCameraUtils.recordPath(camera.devId)).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);

        // the siren of the menu sounds once the question is confirmed
        panel.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_state));
        // Selecting action_state only asks the question; dp 159 stays false until the dialog's
        // positive button is pressed.
        CameraCloudFixture.idle();
        assertEquals(Boolean.FALSE, camera.getDps().get("159"));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, camera.getDps().get("159"));
    }
}
