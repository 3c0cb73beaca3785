/*
 * Tests that build camera sub-pages straight from each activity's own intent factory, skipping the
 * settings list. Each test sets a dp's starting value, clicks a switch or an option row, drains
 * pending work with CameraCloudFixture.idle(), and reads the dps map for what the page sent; one
 * also checks that rows appear once a switch turns on.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraAutoLockScreenActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraCollisionAlertActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pages the camera settings list opens: each change goes to the camera as its dp, and the page shows
 * what the camera reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingSubPagesTest {

    /**
     * The click goes to the row's switch widget, not the row, so the switch's own listener sends
     * the change.
     */
    private static void clickSwitch(RecyclerView list, String title) {
        ((SwitchCompat) CameraSettingPagesTest.row(list, title).findViewById(R.id.camera_setting_switch)).performClick();
    }

    @Test
    public void soundDetectionSwitchGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Nursery", "[{\"id\":\"139\",\"code\":\"decibel_switch\",\"type\":\"bool\"}]");
        // Sound detection starts off; one click must turn dp 139 on.
        cam.getDps().put("139", false);
        CameraSoundCheckActivity page = Robolectric.buildActivity(CameraSoundCheckActivity.class,
                CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        clickSwitch(CameraSettingPagesTest.layout(page), "Sound detection");
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("139"));
    }

    @Test
    public void collisionAlertOnShowsItsSensitivity() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Car", "[{\"id\":\"240\",\"code\":\"ipc_collision_alert\",\"type\":\"bool\"},"
                + "{\"id\":\"241\",\"code\":\"collision_sensitive\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        cam.getDps().put("240", false);
        CameraCollisionAlertActivity page = Robolectric.buildActivity(CameraCollisionAlertActivity.class,
                CameraCollisionAlertActivity.getGotoCameraCollisionAlertActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = CameraSettingPagesTest.layout(page);
        // Row count with the alarm off, the baseline for the check at the end.
        int rowsOff = list.getAdapter().getItemCount();
        clickSwitch(list, "Collision alarm");
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("240"));
        // After the alarm turns on the list is read again and must have grown, the sensitivity row
        // being added.
        assertEquals(true, CameraSettingPagesTest.layout(page).getAdapter().getItemCount() > rowsOff);
    }

    @Test
    public void sdCardRecordingSwitchGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"150\",\"code\":\"record_switch\",\"type\":\"bool\"}]");
        // Recording starts on here, so the click must send false, the opposite direction to the
        // other switch tests.
        cam.getDps().put("150", true);
        CameraRecordSettingActivity page = Robolectric.buildActivity(CameraRecordSettingActivity.class,
                CameraRecordSettingActivity.getCameraRecordSettingActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        clickSwitch(CameraSettingPagesTest.layout(page), "Record to SD card");
        CameraCloudFixture.idle();
        assertEquals(Boolean.FALSE, cam.getDps().get("150"));
    }

    @Test
    public void autoLockTimeChosenGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall screen", "[{\"id\":\"260\",\"code\":\"ipc_auto_lock_screen\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"30\",\"60\"]}}]");
        // Starting at "0" means the "30 s" row is a change, not the current value.
        cam.getDps().put("260", "0");
        CameraAutoLockScreenActivity page = Robolectric.buildActivity(CameraAutoLockScreenActivity.class,
                CameraAutoLockScreenActivity.getCameraAutoLockScreenActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        // The "30 s" row maps to the enum value "30" of dp 260.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "30 s").performClick();
        CameraCloudFixture.idle();
        assertEquals("30", String.valueOf(cam.getDps().get("260")));
    }
}
