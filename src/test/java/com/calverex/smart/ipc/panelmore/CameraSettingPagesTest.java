/*
 * Checks choice and switch pages that each read and write one camera dp. Every test seeds the
 * fixture camera with a dp schema and value and builds the page through its own intent factory. It
 * lays out the page's common list with layout(), finds rows by title with row(), taps one and lets
 * the fixture run, then reads the dp back. Several tests call layout() again to see the rebound
 * check mark or switch. The other settings tests use these same two package-level helpers, so
 * their size and matching rules decide which rows every test can reach.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOnvifModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordingTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSingleRecordingTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.calverex.smart.ipc.panelmore.activity.DoorbellNotDisturbSetActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Setting pages of a camera over its dps: the recording duration (the camera's durations with the
 * current one checked; a tap sends another and the page shows what the camera reports), the night
 * vision mode (a choice goes to the camera and the page closes) and the doorbell's do-not-disturb
 * switch (its note shows with it), the night vision light, the PIR level and the ONVIF address
 * type, the single recording length, the motion alarm interval and the motion and sound detection
 * sensitivities and anti-flicker (each choice goes to the camera).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest {

    @Test
    public void choosingADurationGoesToTheCamera() throws Exception {
        // Range "0", "2", "6" with "0" current: the page shows "0" as "15s" and "2" as "30s", so
        // only the first is checked at the start.
        DeviceBean camera = CameraCloudFixture.camera("Porch cam", "[{\"id\":\"150\",\"code\":\"ipc_recording_time\","
                + "\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"2\",\"6\"]}}]");
        camera.getDps().put("150", "0");
        ActivityController<CameraRecordingTimeActivity> controller = Robolectric.buildActivity(CameraRecordingTimeActivity.class,
                CameraRecordingTimeActivity.Companion.getActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        assertEquals("Recording duration", ((Toolbar) controller.get().findViewById(R.id.toolbar_top_view)).getTitle().toString());
        assertEquals(View.VISIBLE, row(list, "15s").findViewById(R.id.camera_setting_check).getVisibility());
        assertEquals(View.GONE, row(list, "30s").findViewById(R.id.camera_setting_check).getVisibility());

        // A tap sends the row's range value; the check moves only once the page has the value the
        // camera reports.
        row(list, "30s").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(camera.getDps().get("150")));
        // Lays out again so rows rebind to the stored value; the list is the same view, so the
        // earlier reference still finds them.
        layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "30s").findViewById(R.id.camera_setting_check).getVisibility());
        assertEquals(View.GONE, row(list, "15s").findViewById(R.id.camera_setting_check).getVisibility());
        // Ends the page's lifecycle before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void choosingANightVisionModeGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Garden cam", "[{\"id\":\"108\",\"code\":\"nightvision_mode\","
                + "\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // "0" shows as "Automatic", and "Colour" maps to "2".
        camera.getDps().put("108", "0");
        ActivityController<CameraNightVisionModeActivity> controller = Robolectric.buildActivity(
                CameraNightVisionModeActivity.class, CameraNightVisionModeActivity.getGotoNightVisionModeActivityIntent(
                        camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "Automatic").findViewById(R.id.camera_setting_check).getVisibility());

        row(list, "Colour").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(camera.getDps().get("108")));
        // The page closes after a short delay, so the clock is moved on 200 ms before checking
        // that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void doNotDisturbSwitchGoesToTheDoorbell() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Front bell", "[{\"id\":\"160\",\"code\":\"ipc_doorbell_disturb\",\"type\":\"bool\"}]");
        bell.getDps().put("160", false);
        ActivityController<DoorbellNotDisturbSetActivity> controller = Robolectric.buildActivity(
                DoorbellNotDisturbSetActivity.class, DoorbellNotDisturbSetActivity.Companion.getDoorbellNotDisturbSetActivityIntent(
                        bell.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        // The note is its own row, which row() matches as a bare TextView child.
        assertNotNull(row(list, "When on, pressing the doorbell does not ring the chime or call the phone."));
        SwitchCompat switcher = row(list, "Do not disturb").findViewById(R.id.camera_setting_switch);

        // One tap turns the switch on and sends true to dp 160.
        switcher.performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, bell.getDps().get("160"));
        // Laying out again rebinds the row, so the switch view looked up next reflects the dp.
        layout(controller.get());
        assertTrue(((SwitchCompat) row(list, "Do not disturb").findViewById(R.id.camera_setting_switch)).isChecked());
        controller.pause().stop().destroy();
    }

    @Test
    public void nightVisionLightFollowsTheChoice() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Hall cam", "[{\"id\":\"104\",\"code\":\"basic_nightvision\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        camera.getDps().put("104", "0");
        ActivityController<CameraNightModeActivity> controller = Robolectric.buildActivity(CameraNightModeActivity.class,
                CameraNightModeActivity.getGotoNightModeActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        // "0" is "Automatic", and "Off" maps to "1" in this page's order.
        assertEquals(View.VISIBLE, row(list, "Automatic").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "Off").performClick();
        CameraCloudFixture.idle();
        assertEquals("1", String.valueOf(camera.getDps().get("104")));
    }

    @Test
    public void pirLevelGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Yard cam", "[{\"id\":\"152\",\"code\":\"pir_switch\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\"]}}]");
        camera.getDps().put("152", "0");
        ActivityController<CameraPIRActivity> controller = Robolectric.buildActivity(CameraPIRActivity.class,
                CameraPIRActivity.getGotoPIRActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        // Four range values give five list items, so the list holds one row besides the levels.
        assertEquals(5, list.getAdapter().getItemCount());
        row(list, "High sensitivity").performClick();
        CameraCloudFixture.idle();
        // "High sensitivity" sends the last range value, "3".
        assertEquals("3", String.valueOf(camera.getDps().get("152")));
    }

    @Test
    public void onvifAddressTypeGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Nvr cam", "[{\"id\":\"170\",\"code\":\"onvif_iptype_config\",\"type\":\"value\"}]");
        // A value-type dp holding the integer 0; the DHCP row is checked for it.
        camera.getDps().put("170", 0);
        ActivityController<CameraOnvifModeActivity> controller = Robolectric.buildActivity(CameraOnvifModeActivity.class,
                CameraOnvifModeActivity.getGotoOnvifModeActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "Dynamic address (DHCP)").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "Static address").performClick();
        CameraCloudFixture.idle();
        // String.valueOf lets the check pass whether the page writes the integer 1 or the text
        // "1".
        assertEquals("1", String.valueOf(camera.getDps().get("170")));
    }

    @Test
    public void singleRecordingLengthGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Car cam", "[{\"id\":\"180\",\"code\":\"recording_time\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}}]");
        // "1" is shown as "1 minute" and "3" as "3 minutes".
        camera.getDps().put("180", "1");
        ActivityController<CameraSingleRecordingTimeActivity> controller = Robolectric.buildActivity(
                CameraSingleRecordingTimeActivity.class, CameraSingleRecordingTimeActivity.getCameraSingleRecordingTimeActivityIntent(
                        camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "1 minute").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "3 minutes").performClick();
        CameraCloudFixture.idle();
        assertEquals("3", String.valueOf(camera.getDps().get("180")));
        layout(controller.get());
        // After laying out again, the check has moved to the new length.
        assertEquals(View.VISIBLE, row(list, "3 minutes").findViewById(R.id.camera_setting_check).getVisibility());
    }

    @Test
    public void motionAlarmIntervalGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Shed cam", "[{\"id\":\"133\",\"code\":\"motion_interval\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"1\",\"3\",\"5\"]}}]");
        // Range "1", "3", "5" is shown in minutes, so "5 minutes" sends "5".
        camera.getDps().put("133", "1");
        ActivityController<CameraMotionAlarmInterValActivity> controller = Robolectric.buildActivity(
                CameraMotionAlarmInterValActivity.class, CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(
                        camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "1 minute").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "5 minutes").performClick();
        CameraCloudFixture.idle();
        assertEquals("5", String.valueOf(camera.getDps().get("133")));
    }

    @Test
    public void motionAndSoundSensitivityGoToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Stair cam", "[{\"id\":\"106\",\"code\":\"motion_sensitivity\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}},"
                + "{\"id\":\"140\",\"code\":\"decibel_sensitivity\",\"type\":\"enum\"}]");
        camera.getDps().put("106", "1");
        // Dp 140 has no range property, unlike dp 106; its page still offers Low and High, showing
        // "0" as Low.
        camera.getDps().put("140", "0");
        ActivityController<CameraMotionSensitivityActivity> motion = Robolectric.buildActivity(CameraMotionSensitivityActivity.class,
                CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(motion.get());
        // For motion, "1" is Medium and "High" sends "2".
        assertEquals(View.VISIBLE, row(list, "Medium").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "High").performClick();
        CameraCloudFixture.idle();
        assertEquals("2", String.valueOf(camera.getDps().get("106")));
        layout(motion.get());
        assertEquals(View.VISIBLE, row(list, "High").findViewById(R.id.camera_setting_check).getVisibility());

        ActivityController<CameraSoundSensitivityActivity> sound = Robolectric.buildActivity(CameraSoundSensitivityActivity.class,
                CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        // The same local now holds the sound page's list.
        list = layout(sound.get());
        assertEquals(View.VISIBLE, row(list, "Low").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "High").performClick();
        CameraCloudFixture.idle();
        // On the sound page "High" maps to "1", not "2".
        assertEquals("1", String.valueOf(camera.getDps().get("140")));
    }

    @Test
    public void antiFlickerGoesToTheCamera() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Shop cam", "[{\"id\":\"188\",\"code\":\"anti_flicker\",\"type\":\"enum\","
                + "\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        camera.getDps().put("188", "0");
        ActivityController<CameraAntiFlickerActivity> controller = Robolectric.buildActivity(CameraAntiFlickerActivity.class,
                CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(camera.devId, RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = layout(controller.get());
        // "0" is "Off", and "50 Hz" maps to "1".
        assertEquals(View.VISIBLE, row(list, "Off").findViewById(R.id.camera_setting_check).getVisibility());
        row(list, "50 Hz").performClick();
        CameraCloudFixture.idle();
        assertEquals("1", String.valueOf(camera.getDps().get("188")));
        layout(controller.get());
        assertEquals(View.VISIBLE, row(list, "50 Hz").findViewById(R.id.camera_setting_check).getVisibility());
    }

    /**
     * Returns the page's common list after laying it out, because a RecyclerView creates its child
     * rows only during layout.
     */
    static RecyclerView layout(android.app.Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_common_list);
        // The width is exactly 1080 and the height at most 1920, so rows beyond that height are
        // not created and row() cannot find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Layout binds rows to the page's current data, so calling this again after a change shows
        // the updated rows.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns the first laid-out child whose title text equals the given one.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A row is either a bare TextView, such as a note or heading, or a view holding
            // camera_setting_title.
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.camera_setting_title);
            // contentEquals compares against any CharSequence, so styled text is matched by its
            // characters.
            if (text != null && title.contentEquals(text.getText())) {
                return child;
            }
        }
        // A missing row fails the test with its title in the message.
        throw new AssertionError("no row " + title);
    }
}
