package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recording mode page, opened from the settings page (route camera_panel_more) through the recording
 * settings' mode row: a mode chosen goes to the camera; timed recording offers its schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordModePageTest {

    @Test
    public void modeRowOpensThePageWhoseChoiceGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"151\",\"code\":\"record_mode\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        cam.getDps().put("151", "1");
        CameraRecordSettingActivity settings = CameraSettingRowPagesTest.openFromSettings(cam, "Recording", CameraRecordSettingActivity.class);
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "SD card recording mode").performClick();
        CameraCloudFixture.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraRecordModeActivity.class.getName(), next.getComponent().getClassName());

        CameraRecordModeActivity page = Robolectric.buildActivity(CameraRecordModeActivity.class, next).setup().get();
        assertFalse(page.isFinishing());
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Continuous recording").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(cam.getDps().get("151")));
        // timed recording reported by the camera offers its schedule, which opens the schedule page
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Scheduled recording").performClick();
        CameraCloudFixture.idle();
        assertEquals("3", String.valueOf(cam.getDps().get("151")));
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Recording schedule").performClick();
        CameraCloudFixture.idle();
        assertEquals(CameraRecordModeTimingSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
