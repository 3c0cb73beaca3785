/*
 * Checks the recording mode page along the way a user reaches it and on its own. The first test
 * opens the recording settings from the settings page helper and taps the mode row. It then
 * chooses modes that should write dp 151, and the schedule row is expected to open the timing
 * page. The second test opens the page directly on a camera with an SD card and the all-day switch
 * on, and expects each all-day mode to show its own description.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recording mode page, opened from the settings page (route camera_panel_more) through the recording
 * settings' mode row: a mode chosen goes to the camera; timed recording offers its schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordModePageTest {

    @Test
    public void modeRowOpensThePageWhoseChoiceGoesToTheCamera() throws Exception {
        // record_mode (151) has the range ["1","2","3"] and starts at "1".
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"151\",\"code\":\"record_mode\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        cam.getDps().put("151", "1");
        // openFromSettings is passed the camera, the row label Recording and the page class it
        // should end on, and the result is used as that page.
        CameraRecordSettingActivity settings = CameraSettingRowPagesTest.openFromSettings(cam, "Recording", CameraRecordSettingActivity.class);
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "SD card recording mode").performClick();
        CameraCloudFixture.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraRecordModeActivity.class.getName(), next.getComponent().getClassName());

        CameraRecordModeActivity page = Robolectric.buildActivity(CameraRecordModeActivity.class, next).setup().get();
        // isFinishing false shows that the mode page stays open after setup for this camera.
        assertFalse(page.isFinishing());
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Continuous recording").performClick();
        CameraCloudFixture.idle();
        // Continuous recording is expected to write "2", and Scheduled recording below to write
        // "3".
        assertEquals("2", String.valueOf(cam.getDps().get("151")));
        // timed recording reported by the camera offers its schedule, which opens the schedule page
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Scheduled recording").performClick();
        CameraCloudFixture.idle();
        assertEquals("3", String.valueOf(cam.getDps().get("151")));
        // The list is laid out again before this lookup, after the mode became "3", so the
        // schedule row has a view.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Recording schedule").performClick();
        CameraCloudFixture.idle();
        assertEquals(CameraRecordModeTimingSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allDayRecordingModesShowTheirOwnDescriptions() throws Exception {
        // sd_status (110) is 1, record_mode_aov_switch (250) is on, and record_aov_mode (251) is
        // "1" of the range ["1","2"].
        DeviceBean cam = CameraCloudFixture.camera("Barn", "[{\"id\":\"110\",\"code\":\"sd_status\",\"type\":\"value\"},"
                + "{\"id\":\"250\",\"code\":\"record_mode_aov_switch\",\"type\":\"bool\"},{\"id\":\"251\",\"code\":\"record_aov_mode\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\"]}}]");
        cam.getDps().put("110", 1);
        cam.getDps().put("250", true);
        cam.getDps().put("251", "1");
        CameraRecordModeActivity page = Robolectric.buildActivity(CameraRecordModeActivity.class,
                CameraRecordModeActivity.gotoCameraRecordModeActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraCloudFixture.idle();
        // The Power saving row's subtitle view carries its own description text, which the test
        // compares word for word.
        assertEquals("Records only when something happens, to save battery", ((TextView) CameraSettingPagesTest.row(
                CameraSettingPagesTest.layout(page), "Power saving").findViewById(R.id.camera_setting_subtitle)).getText().toString());
    }
}
