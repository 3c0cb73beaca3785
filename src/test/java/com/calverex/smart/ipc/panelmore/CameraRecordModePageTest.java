package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording mode page, opened from the recording settings' mode row: a mode chosen goes to the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordModePageTest {

    @Test
    public void modeRowOpensThePageWhoseChoiceGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[{\"id\":\"151\",\"code\":\"record_mode\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        cam.getDps().put("151", "1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", cam.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_more", extras));
        CameraCloudFixture.idle();
        CameraSettingActivity main = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView mainList = CameraSettingPagesTest.layout(main);
        // the recording heading stands above its row of the same name
        for (int i = 0; i < mainList.getChildCount(); i++) {
            TextView title = mainList.getChildAt(i).findViewById(R.id.camera_setting_title);
            if (!(mainList.getChildAt(i) instanceof TextView) && title != null && "Recording".contentEquals(title.getText())) {
                mainList.getChildAt(i).performClick();
            }
        }
        CameraCloudFixture.idle();
        Intent recording = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraRecordSettingActivity.class.getName(), recording.getComponent().getClassName());
        CameraRecordSettingActivity settings = Robolectric.buildActivity(CameraRecordSettingActivity.class, recording).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(settings), "Sdcard record mode").performClick();
        CameraCloudFixture.idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraRecordModeActivity.class.getName(), next.getComponent().getClassName());

        CameraRecordModeActivity page = Robolectric.buildActivity(CameraRecordModeActivity.class, next).setup().get();
        assertFalse(page.isFinishing());
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Continuous recording").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(cam.getDps().get("151")));
        // timed recording reported by the camera offers its schedule, which opens the schedule page
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Record mode timing").performClick();
        CameraCloudFixture.idle();
        assertEquals("3", String.valueOf(cam.getDps().get("151")));
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Recording schedule").performClick();
        CameraCloudFixture.idle();
        assertEquals(CameraRecordModeTimingSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
