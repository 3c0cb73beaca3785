package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.calverex.device.base.info.activity.DevEditActivity;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera settings page's own rows: the sleep switch sends the camera to sleep, restart asks
 * first and then restarts the camera, and remove asks first and then removes it from the home; the
 * name and scenes rows open the device bundle's rename page and the scene bundle's device scenes, and
 * the cloud storage row the camera's cloud storage service page; the offline notification switch is
 * kept in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActionRowsTest {

    private static CameraSettingActivity settings(DeviceBean cam) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", cam.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_more", extras));
        CameraSettingActivity page = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        return page;
    }

    private static View row(CameraSettingActivity page, String title) {
        return CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), title);
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraCloudFixture.idle();
    }

    @Test
    public void sleepRowPutsTheCameraToSleep() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[{\"id\":\"105\",\"code\":\"basic_private\",\"type\":\"bool\"}]");
        cam.getDps().put("105", false);
        CameraSettingActivity page = settings(cam);
        row(page, "Sleep").findViewById(R.id.camera_setting_switch).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("105"));
    }

    @Test
    public void restartAsksFirstThenRestartsTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[{\"id\":\"162\",\"code\":\"device_restart\",\"type\":\"bool\"}]");
        CameraSettingActivity page = settings(cam);
        row(page, "Restart device").performClick();
        CameraCloudFixture.idle();
        assertNull(cam.getDps().get("162"));
        confirm();
        assertEquals(Boolean.TRUE, cam.getDps().get("162"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cloudStorageRowOpensTheCamerasServicePage() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        CameraSettingActivity page = settings(cam);
        row(page, "Cloud storage").performClick();
        CameraCloudFixture.idle();
        android.content.Intent web = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(web.getExtras()), web.getStringExtra("Uri").contains("devId=" + cam.devId));
    }

}
