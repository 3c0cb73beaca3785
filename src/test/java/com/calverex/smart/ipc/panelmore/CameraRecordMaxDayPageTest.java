/*
 * Checks the page that sets how many days a camera keeps its recordings. The page is opened from
 * its own intent factory on a camera reporting 0 days, and its label is expected to read
 * Unlimited. The slider is then moved to 14 and the finger-lift listener is called by hand. The
 * test expects that to send 14 to the camera and relabel the slider with the schema's unit.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordMaxDayActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The days a camera keeps its recordings: the slider shows the camera's count ("Unlimited" for 0);
 * letting go of the slider sends the new count to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordMaxDayPageTest {

    @Test
    public void movingTheSliderSendsTheDaysToTheCamera() throws Exception {
        // ipc_max_record runs from 0 to 30 in steps of 1, and its unit " days" includes the
        // leading space, so 14 is expected to show as "14 days".
        DeviceBean camera = CameraCloudFixture.camera("Gate cam", "[{\"id\":\"240\",\"code\":\"ipc_max_record\",\"type\":\"value\","
                + "\"property\":{\"type\":\"value\",\"min\":0,\"max\":30,\"step\":1,\"unit\":\" days\"}}]");
        camera.getDps().put("240", 0);
        ActivityController<CameraRecordMaxDayActivity> page = Robolectric.buildActivity(CameraRecordMaxDayActivity.class,
                CameraRecordMaxDayActivity.gotoCameraRecordMaxDayActivity(camera.devId, RuntimeEnvironment.getApplication())).setup();
        // 0 shows as Unlimited rather than "0 days".
        assertEquals("Unlimited", ((TextView) page.get().findViewById(R.id.right_tv)).getText().toString());

        TouchSeekBar slider = page.get().findViewById(R.id.camera_seekBar);
        slider.setProgress(14);
        // The slider sends only through its listener, so onStopTrackingTouch is called by hand
        // after setProgress, in place of a lifted finger.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        CameraCloudFixture.idle();
        assertEquals("14", String.valueOf(camera.getDps().get("240")));
        // The label is read again after idle() and is expected to follow the value sent to the
        // camera.
        assertEquals("14 days", ((TextView) page.get().findViewById(R.id.right_tv)).getText().toString());
    }
}
