/*
 * Robolectric tests that reach camera setting sub-pages the way a user does. CameraCloudFixture
 * makes a camera with a given dp schema, and the settings page is started through the
 * camera_panel_more route. A row with a given title is clicked, and the started intent must name
 * the expected activity before it is built into that page. Tests then click a switch or an option
 * row on the sub-page and call CameraCloudFixture.idle() before reading the camera's dps map for
 * the value the page sent. Laying out the list and finding rows are done with
 * CameraSettingPagesTest's helpers.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraParkingModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.ipc.panelmore.activity.CameraStationDetectionActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraStationDoorbellSetActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pages that a row of the camera settings page (route camera_panel_more) opens, each doing its work on the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingRowPagesTest {

    /** The settings page of the camera, its row of that title clicked: the page it starts. */
    static <T extends Activity> T openFromSettings(DeviceBean cam, String rowTitle, Class<T> page) throws Exception {
        // A blank activity is the context the router starts from; under Robolectric a started
        // activity is only recorded on this host's shadow, not run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The settings page is told which camera to load only through this uuid extra, taken from
        // the fixture's device.
        extras.putString("extra_camera_uuid", cam.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_more", extras));
        // Pending work is drained before the recorded intent is read.
        CameraCloudFixture.idle();
        // getNextStartedActivity pops the intent the route recorded, and a real
        // CameraSettingActivity is built from it through setup(), so it reads the same extras a
        // live launch would.
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Drained again so the list reflects the camera's data before rows are searched.
        CameraCloudFixture.idle();
        // Only children a RecyclerView has laid out are visited, so the wanted row has to fall
        // inside the area layout() gives the list.
        RecyclerView list = CameraSettingPagesTest.layout(settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // findViewById returns null on children without this id, and the null check below
            // skips them.
            TextView title = child.findViewById(R.id.camera_setting_title);
            // a section heading is a text of its own; the row holds its title
            if (!(child instanceof TextView) && title != null && rowTitle.contentEquals(title.getText())) {
                // Every matching row is clicked; if none matches, nothing is started and the
                // intent read below is null, so the class check throws.
                child.performClick();
            }
        }
        CameraCloudFixture.idle();
        // The intent the settings page recorded for the click, popped from its own shadow, not the
        // host's.
        Intent started = shadowOf(settings).getNextStartedActivity();
        // Comparing class names makes a row that opens the wrong page fail here, before that page
        // is built.
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The page is built from the very intent the settings page made, so it gets the camera id
        // and any extras that row adds.
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void parkingMonitoringOnOffersItsRecordingMethod() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Car", "[{\"id\":\"230\",\"code\":\"ipc_parking_video\",\"type\":\"bool\"},"
                + "{\"id\":\"231\",\"code\":\"ipc_parking_select\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}}]");
        // Parking monitoring starts off, so one click on its switch must turn dp 230 on.
        cam.getDps().put("230", false);
        CameraParkingModeActivity page = openFromSettings(cam, "Parking mode", CameraParkingModeActivity.class);
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Parking monitoring")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        // The switch's change reaches the camera as true on dp 230 only after the idle above.
        assertEquals(Boolean.TRUE, cam.getDps().get("230"));
        // This lookup is the check: the test counts on row() failing when no "Recording method"
        // row is shown once monitoring is on.
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Recording method");
    }

    @Test
    public void recordingPageShowsALoopLengthOfWholeHoursInHours() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Shop", "[{\"id\":\"150\",\"code\":\"record_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"245\",\"code\":\"ipc_sd_loop_rec_duration\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"1800\",\"3600\"]}}]");
        // The loop length is 3600 out of the range 1800 and 3600; shown as "1h", 3600 / 3600 = 1
        // whole hour.
        cam.getDps().put("245", "3600");
        CameraRecordSettingActivity page = openFromSettings(cam, "Recording", CameraRecordSettingActivity.class);
        assertEquals("1h", ((TextView) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Loop recording length")
                .findViewById(R.id.camera_setting_subtitle)).getText().toString());
    }

    @Test
    public void pirIntervalChosenGoesToTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Door", "[{\"id\":\"152\",\"code\":\"pir_sensitivity\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}},"
                + "{\"id\":\"153\",\"code\":\"pir_alarm_interval\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // Both PIR dps get a starting value so the page has a current choice to show.
        cam.getDps().put("152", "0");
        cam.getDps().put("153", "0");
        CameraIPCPIRActivity page = openFromSettings(cam, "PIR sensitivity", CameraIPCPIRActivity.class);
        // The "30s" row stands for the third value of dp 153's range, so clicking it must send
        // "2".
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "30s").performClick();
        CameraCloudFixture.idle();
        // String.valueOf makes the check pass whatever type the dps map holds the enum value as.
        assertEquals("2", String.valueOf(cam.getDps().get("153")));
    }

    @Test
    public void baseStationDetectionSwitchGoesToTheStation() throws Exception {
        DeviceBean station = CameraCloudFixture.camera("Station", "[{\"id\":\"301\",\"code\":\"base_station_pir\",\"type\":\"bool\"}]");
        // The ui name ipcBaseStation is set so the settings page treats this device as a base
        // station and offers the Detection settings row.
        station.uiInfo = new UiInfo();
        station.uiInfo.setName("ipcBaseStation");
        // The detection switch starts off so the click must send true.
        station.getDps().put("301", false);
        CameraStationDetectionActivity page = openFromSettings(station, "Detection settings", CameraStationDetectionActivity.class);
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "PIR sensor")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, station.getDps().get("301"));
    }

    @Test
    public void baseStationDoorbellSwitchGoesToTheStation() throws Exception {
        DeviceBean station = CameraCloudFixture.camera("Station", "[{\"id\":\"302\",\"code\":\"base_station_doorbell\",\"type\":\"bool\"}]");
        station.uiInfo = new UiInfo();
        station.uiInfo.setName("ipcBaseStation");
        // The doorbell switch starts off; the sub-page's row has the same title as the settings
        // row that opens it.
        station.getDps().put("302", false);
        CameraStationDoorbellSetActivity page = openFromSettings(station, "Doorbell settings", CameraStationDoorbellSetActivity.class);
        ((SwitchCompat) CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Doorbell settings")
                .findViewById(R.id.camera_setting_switch)).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, station.getDps().get("302"));
    }

    @Test
    public void gatewayCameraListsItsAccessories() throws Exception {
        // An empty schema: the Accessories row here comes from the category code, not from any dp.
        DeviceBean cam = CameraCloudFixture.camera("Hub cam", "[]");
        cam.categoryCode = "wf_zig_sp";
        // A second device is bound in the fixture's last home, then made a child of the camera
        // through parentId.
        DeviceBean sensor = LocalCloud.get(RuntimeEnvironment.getApplication()).bindDevice(CameraCloudFixture.lastHomeId, 0, "Window sensor", "pidSensor", 0);
        sensor.parentId = cam.devId;
        // SoLoader test mode is set before Fresco is initialised so that init does not try to load
        // native libraries on the JVM.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        CameraIPCGateWayActivity page = openFromSettings(cam, "Accessories", CameraIPCGateWayActivity.class);
        CameraCloudFixture.idle();
        RecyclerView list = CameraSettingPagesTest.layout(page);
        // Exactly one accessory is listed: the one sensor whose parentId is this camera.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Window sensor", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void nightVisionPirAndChimeRowsOpenTheirPagesByRoute() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Door", "[{\"id\":\"108\",\"code\":\"basic_nightvision\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}},"
                + "{\"id\":\"124\",\"code\":\"nightvision_mode\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}},"
                + "{\"id\":\"152\",\"code\":\"pir_switch\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\"]}},"
                + "{\"id\":\"165\",\"code\":\"chime_settings\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // Each of the four enum dps starts at "0" so every row has a current value to show.
        cam.getDps().put("108", "0");
        cam.getDps().put("124", "0");
        cam.getDps().put("152", "0");
        cam.getDps().put("165", "0");
        // Each call builds a new host and settings page from the same camera; openFromSettings
        // itself asserts which page each row starts.
        openFromSettings(cam, "Night vision", CameraNightModeActivity.class);
        openFromSettings(cam, "Night vision mode", CameraNightVisionModeActivity.class);
        openFromSettings(cam, "PIR", CameraPIRActivity.class);
        openFromSettings(cam, "Chime", CameraSettingBellChimeActivity.class);
    }

    @Test
    public void motionSensitivityRowOpensItsPageByRoute() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[{\"id\":\"134\",\"code\":\"motion_switch\",\"type\":\"bool\"},"
                + "{\"id\":\"106\",\"code\":\"motion_sensitivity\",\"type\":\"enum\",\"property\":{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}}]");
        // Motion detection is on, which the sensitivity row is expected to need.
        cam.getDps().put("134", true);
        cam.getDps().put("106", "1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The motion page is opened by the router helper directly, not through a settings row, and
        // its recorded intent is built below.
        UrlRouterUtils.gotoCameraMotionActivity(host, cam.devId);
        CameraMotionMonitorActivity page = Robolectric.buildActivity(CameraMotionMonitorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CameraCloudFixture.idle();
        CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), "Motion detection sensitivity").performClick();
        CameraCloudFixture.idle();
        // The sensitivity page is only checked by the intent's class name; it is never built.
        assertEquals(CameraMotionSensitivityActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
