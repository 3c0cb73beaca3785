/*
 * Checks that saving the weekly recording schedule page sends a whole week of continuous recording
 * to a fixture camera. Dp 180 is seeded with a seven-element JSON array of 24-character strings:
 * six all-"0" and the last all-"1". The test builds the page from its own intent factory and lets
 * the fixture run its work. It then taps the continuous mode, select all and the toolbar's save
 * action, and counts how many all-"1" strings dp 180 holds afterwards.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weekly recording schedule: the grid starts from the camera's plan; "select all" in the
 * continuous mode and save send the whole week as continuous recording.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordTimingPageTest {

    @Test
    public void wholeWeekContinuousIsSavedToTheCamera() throws Exception {
        // Each day is one 24-character string; only the last day is fully set at the start, so a
        // full save has to change the other six.
        String none = "000000000000000000000000";
        String all = "111111111111111111111111";
        DeviceBean cam = CameraCloudFixture.camera("Office", "[{\"id\":\"180\",\"code\":\"record_timing_set\",\"type\":\"string\"}]");
        cam.getDps().put("180", "[\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + none + "\",\"" + all + "\"]");
        CameraRecordModeTimingSettingActivity page = Robolectric.buildActivity(CameraRecordModeTimingSettingActivity.class,
                CameraRecordModeTimingSettingActivity.getRecordModeTimingSettingActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        // Runs the fixture's pending work so the grid is built from dp 180 before any tap.
        CameraCloudFixture.idle();

        page.findViewById(R.id.tv_record_cont).performClick();
        page.findViewById(R.id.tv_select_all).performClick();
        page.getToolBar().getMenu().performIdentifierAction(R.id.action_save, 0);
        CameraCloudFixture.idle();
        String saved = String.valueOf(cam.getDps().get("180"));
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of matches: seven matches give eight pieces and 8 - 1 = 7. The pattern has no
        // regex metacharacters, so it matches literally.
        assertEquals(7, saved.split(all, -1).length - 1);
        // A successful save also closes the page.
        assertTrue(page.isFinishing());
    }
}
