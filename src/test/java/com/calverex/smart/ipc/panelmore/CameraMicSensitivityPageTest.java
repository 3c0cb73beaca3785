/*
 * Checks, under Robolectric, that the microphone sensitivity page marks the level the camera
 * reports and sends a newly chosen level back as its dp. The camera is a fixture built from a
 * one-dp JSON schema, and its current value is placed in its dps map before the page opens. The
 * page is opened from its own jump intent and its list is laid out so that rows can be found by
 * label. After a row is tapped, idle() runs before the dp is read back.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraMicSensitivitySettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The microphone sensitivity page: the camera's levels with the current one checked; a choice goes
 * to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMicSensitivityPageTest {

    @Test
    public void choosingALevelGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Nursery cam", "[{\"id\":\"230\",\"code\":\"ipc_mic_sensitivity\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // Value "1" is the middle entry of the range ["0","1","2"], and the test expects the row
        // labelled Medium to show its check for it.
        camera.getDps().put("230", "1");
        ActivityController<CameraMicSensitivitySettingActivity> page = Robolectric.buildActivity(CameraMicSensitivitySettingActivity.class,
                CameraMicSensitivitySettingActivity.getJumpIntent(RuntimeEnvironment.getApplication(), camera.devId)).setup();
        // The rows exist as views only after layout, so the list is laid out before any row is
        // looked up by its label.
        RecyclerView list = CameraSettingPagesTest.layout(page.get());
        assertEquals(View.VISIBLE, CameraSettingPagesTest.row(list, "Medium").findViewById(R.id.camera_setting_check).getVisibility());

        CameraSettingPagesTest.row(list, "Low").performClick();
        CameraCloudFixture.idle();
        // Tapping Low is expected to write "0", the first value of the range. String.valueOf
        // compares the dp as text, whatever type the page stored it as.
        assertEquals("0", String.valueOf(camera.getDps().get("230")));
    }
}
