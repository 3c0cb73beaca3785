/*
 * Covers four settings pages, each opened from its route or its own intent factory, where a user
 * action is expected to write the camera's dp. The picture adjustment slider and the ring-time
 * picker both need their listeners called by hand, because Robolectric has no touch to trigger
 * them. The siren sound is chosen on a second page started by the first. The tests also check that
 * rows appear only for dps the schema declares, and that a chime type shows no check before the
 * camera reports one.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSelectSirenSoundActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picture adjustment, the siren, the chime's ring time and the camera's own alarm time: each change
 * goes to the camera as its dp.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPictureChimeAlarmPagesTest {

    @Test
    public void brightnessSliderGoesToTheCameraAndOnlyItsDpsShow() throws Exception {
        // ipc_bright is a value dp from 0 to 100 in steps of 1 with an empty unit. Its value 50 is
        // expected to show as "50%".
        DeviceBean cam = CameraCloudFixture.camera("Yard", "[{\"id\":\"200\",\"code\":\"ipc_bright\",\"type\":\"value\","
                + "\"property\":{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"\"}}]");
        cam.getDps().put("200", 50);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is opened through the route name camera_display_adjust, as the settings page
        // would open it, and then built from the intent that was started.
        UrlRouterUtils.gotoActivityWithDevId(settings, cam.devId, "camera_display_adjust");
        CameraDisplayAdjustActivity page = Robolectric.buildActivity(CameraDisplayAdjustActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View bright = page.findViewById(R.id.display_bright_Ll);
        assertEquals("50%", ((TextView) bright.findViewById(R.id.right_tv)).getText().toString());
        // The schema declares no contrast dp, and the contrast row is expected to be gone.
        assertEquals(View.GONE, page.findViewById(R.id.display_contrast_Ll).getVisibility());

        TouchSeekBar slider = bright.findViewById(R.id.camera_seekBar);
        slider.setProgress(70);
        // setProgress sets the bar to 70, and the listener's onStopTrackingTouch is then called by
        // hand in place of a lifted finger. That call is what is expected to send 70 to dp 200.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        CameraCloudFixture.idle();
        assertEquals("70", String.valueOf(cam.getDps().get("200")));
    }

    @Test
    public void chimeRingTimePickedGoesToTheCamera() throws Exception {
        // chime_settings (165) is "2", and chime_ring_time (166) is a value from 5 to 30 currently
        // at 10, which is the value the picker should start on.
        DeviceBean cam = CameraCloudFixture.camera("Door", "[{\"id\":\"165\",\"code\":\"chime_settings\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}},{\"id\":\"166\",\"code\":\"chime_ring_time\",\"type\":\"value\","
                + "\"property\":{\"type\":\"value\",\"min\":5,\"max\":30,\"step\":1}}]");
        cam.getDps().put("165", "2");
        cam.getDps().put("166", 10);
        CameraSettingBellChimeActivity page = Robolectric.buildActivity(CameraSettingBellChimeActivity.class,
                CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Digital chime duration").performClick();
        CameraCloudFixture.idle();
        // The duration picker is a fragment shown under the tag chimeRuntimeDialog, and its view
        // holds both the NumberPicker and the confirm button.
        View dialog = page.getSupportFragmentManager().findFragmentByTag("chimeRuntimeDialog").getView();
        NumberPicker picker = dialog.findViewById(R.id.np_chime_runtime);
        assertEquals(10, picker.getValue());
        picker.setValue(20);
        // NumberPicker.setValue does not notify the change listener, so onValueChange(10, 20) is
        // delivered by hand. The page then knows about the pick before confirm is pressed.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 10, 20);
        dialog.findViewById(R.id.btn_confirm_chime_runtime).performClick();
        CameraCloudFixture.idle();
        assertEquals("20", String.valueOf(cam.getDps().get("166")));
        // Confirming both sends 20 and removes the dialog fragment, so its tag no longer finds it.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("chimeRuntimeDialog"));
    }

    @Test
    public void chimeTypesAreOfferedUncheckedBeforeTheCameraReportsOne() throws Exception {
        // No value for 165 is put in the dps, so the camera has reported no chime type yet.
        DeviceBean cam = CameraCloudFixture.camera("Gate", "[{\"id\":\"165\",\"code\":\"chime_settings\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        CameraSettingBellChimeActivity page = Robolectric.buildActivity(CameraSettingBellChimeActivity.class,
                CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        View mechanical = CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Mechanical chime");
        // The test only requires the check not to be VISIBLE, so either GONE or INVISIBLE passes.
        assertTrue(mechanical.findViewById(R.id.camera_setting_check).getVisibility() != View.VISIBLE);
    }

    @Test
    public void alarmTimeAllDaySavedGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Shed", "[{\"id\":\"135\",\"code\":\"motion_timer_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"136\",\"code\":\"motion_timer_setting\",\"type\":\"string\"}]");
        cam.getDps().put("135", true);
        // With the timer switch (135) on, motion_timer_setting holds two times separated by a bar,
        // and the time picker is expected to show.
        cam.getDps().put("136", "08:00|18:00");
        CameraLocalAlarmOpenTimeActivity page = Robolectric.buildActivity(CameraLocalAlarmOpenTimeActivity.class,
                CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.motion_timepicker).getVisibility());

        page.findViewById(R.id.rv_motion_model_all).performClick();
        // Choosing all day hides the time picker, but the save action must still be in the toolbar
        // menu, and the next line asserts this before invoking it.
        assertEquals(View.GONE, page.findViewById(R.id.motion_timepicker).getVisibility());
        assertNotNull(page.getToolBar().getMenu().findItem(R.id.action_save));
        page.getToolBar().getMenu().performIdentifierAction(R.id.action_save, 0);
        CameraCloudFixture.idle();
        // Saving all day is expected to write false to 135, the timer switch, rather than change
        // the time string, and to close the page.
        assertEquals(Boolean.FALSE, cam.getDps().get("135"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void sirenSoundChosenOnItsPageGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Garage", "[{\"id\":\"159\",\"code\":\"siren_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"160\",\"code\":\"siren_sound\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        // Only 160 (siren_sound) is given a value, "1" of the range ["1","2","3"], which shows as
        // Sound 1. siren_switch (159) is declared but left unset.
        cam.getDps().put("160", "1");
        CameraSirenAdjustActivity page = Robolectric.buildActivity(CameraSirenAdjustActivity.class,
                CameraSirenAdjustActivity.gotoCameraSirenAdjustActivity(cam.devId, RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("Sound 1", ((TextView) page.findViewById(R.id.tv_siren_sub_title)).getText().toString());
        // For this schema the test expects the display_bright_Ll row on the siren page to be
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.display_bright_Ll).getVisibility());

        page.findViewById(R.id.rl_siren_choose).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        CameraSelectSirenSoundActivity sounds = Robolectric.buildActivity(CameraSelectSirenSoundActivity.class, next).setup().get();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(sounds), "Sound 3").performClick();
        CameraCloudFixture.idle();
        // Sound 3 is expected to write "3", so the siren rows carry the range values as they are.
        assertEquals("3", String.valueOf(cam.getDps().get("160")));
    }
}
