package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recording mode, opened from the recording settings' row.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordModePageTest {

    @Test
    public void theModeRowOpensTheModesAndTheChoiceGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Garage", "[{\"id\":\"151\",\"code\":\"record_mode\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\"]}}]");
        cam.getDps().put("151", "1");
        CameraRecordSettingActivity settings = Robolectric.buildActivity(CameraRecordSettingActivity.class,
                CameraRecordSettingActivity.getCameraRecordSettingActivityIntent(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "Sdcard record mode").performClick();
        CameraCloudFixture.idle();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraRecordModeActivity.class.getName(), started.getComponent().getClassName());

        CameraRecordModeActivity page = Robolectric.buildActivity(CameraRecordModeActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Sdcard record mode ctns").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(cam.getDps().get("151")));
        RecyclerView list = CameraSettingPagesTest.layout(page);
        assertEquals(android.view.View.VISIBLE, CameraSettingPagesTest.row(list, "Sdcard record mode ctns")
                .findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_setting_check).getVisibility());
    }
}
