/*
 * Opens the enum setting page for dp code record_speaker_vol with labels supplied by the caller.
 * It checks that the row for the current value is checked and that a choice is written to the
 * camera. The page is started from its own intent factory with the title, device id, dp code and a
 * label map in the extras. The list is read with CameraSettingPagesTest's layout and row helpers.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * The page of one enum dp (as the settings list opens it for the recorder's speaker volume): the
 * caller's labels with the current value checked; a choice goes to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCommonEnumPageTest {

    @Test
    public void choosingAValueGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Car cam", "[{\"id\":\"220\",\"code\":\"record_speaker_vol\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // The current value "0" is why the row labelled Low shows its check mark.
        camera.getDps().put("220", "0");
        // Labels are keyed by the schema's range values "0" to "2"; rows are then found by these
        // names.
        HashMap<String, String> names = new HashMap<>();
        names.put("0", "Low");
        names.put("1", "Middle");
        names.put("2", "High");
        Bundle extras = new Bundle();
        extras.putString("activity_name", "Speaker volume");
        extras.putString("extra_camera_uuid", camera.devId);
        extras.putString("dpCode", "record_speaker_vol");
        // The label map goes in as a serializable extra under dp_language.
        extras.putSerializable("dp_language", names);
        ActivityController<CameraSettingCommonEnumActivity> page = Robolectric.buildActivity(CameraSettingCommonEnumActivity.class,
                CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(RuntimeEnvironment.getApplication(), extras)).setup();
        RecyclerView list = CameraSettingPagesTest.layout(page.get());
        assertEquals(View.VISIBLE, CameraSettingPagesTest.row(list, "Low").findViewById(R.id.camera_setting_check).getVisibility());

        CameraSettingPagesTest.row(list, "High").performClick();
        CameraCloudFixture.idle();
        // Choosing High sends its key "2" as the new value of dp 220.
        assertEquals("2", String.valueOf(camera.getDps().get("220")));
    }
}
