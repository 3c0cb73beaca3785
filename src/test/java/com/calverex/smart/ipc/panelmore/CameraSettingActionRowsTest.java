/*
 * Exercises CameraSettingActivity's own rows against fixture cameras. Each test opens the page as
 * the app does: a bare host activity runs the "camera_panel_more" route with the device id, and
 * the intent the route starts is then built as the settings page. Rows are found by title through
 * CameraSettingPagesTest's layout and row helpers, and questions are answered through the showing
 * alert dialog. Results are read from the device's dps, the home data or the next started
 * activity. Tests that need the user to own the home make one current first, and the @After step
 * sets the current home back to 0 after every test.
 */
package com.calverex.smart.ipc.panelmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.calverex.device.base.info.activity.DevEditActivity;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.calverex.smart.sharedevice.ui.AddShareMainActivity;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera settings page's own rows: the sleep switch sends the camera to sleep, restart asks
 * first and then restarts the camera, and remove asks first and then removes it from the home (of
 * which the user is the owner); the cloud storage row opens the camera's cloud storage service page,
 * the name, Wi-Fi and share rows their pages (rename, network, sharing); the offline
 * notification switch is kept in the cloud.
 * An NVR's settings switch its status light and restart it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActionRowsTest {

    /** The home the app's home page made current (the owner may remove its devices). */
    private static void currentHome(long homeId) {
        // Both the relation service and the family service are switched, so code asking either one
        // sees the same current home, named "Home".
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(homeId, "Home");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Home");
    }

    @After
    public void noCurrentHome() {
        // Resetting to id 0 keeps a home made current by one test from deciding ownership in the
        // next.
        currentHome(0L);
    }

    private static CameraSettingActivity settings(DeviceBean cam) throws Exception {
        // The route needs an activity to start from, and the plain host's next started intent is
        // what the route produced.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", cam.devId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "camera_panel_more", extras));
        CameraSettingActivity page = Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the page's pending loads finish so its rows exist before the helpers look for them.
        CameraCloudFixture.idle();
        return page;
    }

    private static View row(CameraSettingActivity page, String title) {
        return CameraSettingPagesTest.row(CameraSettingPagesTest.layout(page), title);
    }

    /** The offline notification row's switch (its section heading has the same title). */
    private static CompoundButton offlineSwitch(CameraSettingActivity page) {
        androidx.recyclerview.widget.RecyclerView list = CameraSettingPagesTest.layout(page);
        // Walks only the children the layout created, so the row must lie within the laid-out
        // height.
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton on = list.getChildAt(i).findViewById(R.id.camera_setting_switch);
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.camera_setting_title);
            // Both views must be present: the section heading carries the same text but has no
            // switch, so a title match alone could pick the heading.
            if (on != null && title != null && "Offline notification".contentEquals(title.getText())) return on;
        }
        // Fails with a clear message instead of handing back a null switch.
        throw new AssertionError("no offline notification switch");
    }

    /** The question the page asks (a loading dialog may have come and gone since). */
    private static void confirm() throws InterruptedException {
        AlertDialog question = null;
        // Keeps the last AlertDialog still showing and skips dialogs that were shown and since
        // dismissed, such as a finished loading dialog; a question must be showing for the click
        // below to have a dialog to act on.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) question = (AlertDialog) d;
        }
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer starts the command, and idle() lets its result come back before the
        // caller asserts.
        CameraCloudFixture.idle();
    }

    @Test
    public void sleepRowPutsTheCameraToSleep() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[{\"id\":\"105\",\"code\":\"basic_private\",\"type\":\"bool\"}]");
        // The camera starts awake (false), so one tap must turn dp 105 to true.
        cam.getDps().put("105", false);
        CameraSettingActivity page = settings(cam);
        row(page, "Sleep").findViewById(R.id.camera_setting_switch).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, cam.getDps().get("105"));
    }

    @Test
    public void restartAsksFirstThenRestartsTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[{\"id\":\"162\",\"code\":\"device_restart\",\"type\":\"bool\"}]");
        CameraSettingActivity page = settings(cam);
        row(page, "Restart device").performClick();
        CameraCloudFixture.idle();
        // The first tap only asks: dp 162 stays unset until the positive button is pressed.
        assertNull(cam.getDps().get("162"));
        confirm();
        assertEquals(Boolean.TRUE, cam.getDps().get("162"));
        // A confirmed restart also closes the settings page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void removeAsksFirstThenRemovesTheCameraFromTheHome() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        // Makes the fixture's most recently created home current, so the user counts as its owner
        // and the remove row may act.
        currentHome(CameraCloudFixture.lastHomeId);
        CameraSettingActivity page = settings(cam);
        row(page, "Remove device").performClick();
        CameraCloudFixture.idle();
        confirm();
        // After confirmation the device is gone from the home data, so the lookup returns null.
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(cam.devId));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cloudStorageRowOpensTheCamerasServicePage() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        CameraSettingActivity page = settings(cam);
        row(page, "Cloud storage").performClick();
        CameraCloudFixture.idle();
        // The page address travels in the started intent's "Uri" extra; the assertion message
        // prints all extras if the check fails.
        android.content.Intent web = shadowOf(page).getNextStartedActivity();
        // Only the device part of the address is checked, as "devId=" followed by the camera's id.
        assertTrue(String.valueOf(web.getExtras()), web.getStringExtra("Uri").contains("devId=" + cam.devId));
    }

    @Test
    public void offlineNotificationSwitchIsKeptInTheCloud() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        CameraSettingActivity page = settings(cam);
        CompoundButton on = offlineSwitch(page);
        // A new camera starts with the switch off.
        assertFalse(on.isChecked());
        on.performClick();
        CameraCloudFixture.idle();
        // the settings page opened again reads the switch from the cloud
        assertTrue(offlineSwitch(settings(cam)).isChecked());
    }

    @Test
    public void offlineNotificationSwitchedOffStaysOnThePageUnchecked() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        CameraSettingActivity page = settings(cam);
        offlineSwitch(page).performClick();
        CameraCloudFixture.idle();
        // Reading the switch after each round shows the page keeps the answer that comes back: on
        // after the first tap, and off, not reverted, after the second.
        assertTrue(offlineSwitch(page).isChecked());
        offlineSwitch(page).performClick();
        CameraCloudFixture.idle();
        assertFalse(offlineSwitch(page).isChecked());
    }

    @Test
    public void anNvrsSettingsSwitchItsStatusLightAndRestartIt() throws Exception {
        DeviceBean nvr = CameraCloudFixture.camera("Yard NVR", "[{\"id\":\"101\",\"code\":\"base_station_indicator\",\"type\":\"bool\"},"
                + "{\"id\":\"102\",\"code\":\"base_station_restart\",\"type\":\"bool\"}]");
        // The nvr category, with "NA" as the ui type and "ipcBaseStation" as the ui name, is what
        // this device gives the page so that it shows the status light and restart rows checked
        // here.
        nvr.category = "nvr";
        com.calverex.smart.sdk.bean.UiInfo ui = new com.calverex.smart.sdk.bean.UiInfo();
        ui.setType("NA");
        ui.setName("ipcBaseStation");
        nvr.uiInfo = ui;
        // The status light starts off, so one tap should send true to dp 101.
        nvr.getDps().put("101", false);
        CameraSettingActivity page = settings(nvr);
        row(page, "Status light").findViewById(R.id.camera_setting_switch).performClick();
        CameraCloudFixture.idle();
        assertEquals(Boolean.TRUE, nvr.getDps().get("101"));
        row(page, "Restart device").performClick();
        CameraCloudFixture.idle();
        // As for a camera, restart waits for the question; the positive answer sets dp 102 and
        // closes the page.
        confirm();
        assertEquals(Boolean.TRUE, nvr.getDps().get("102"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void nameWifiAndShareRowsOpenTheirPagesForTheCamera() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Hall", "[]");
        // As in the remove test, the home is made current before the share row is used.
        currentHome(CameraCloudFixture.lastHomeId);
        CameraSettingActivity page = settings(cam);
        // The name row is titled with the device's own name, here "Hall".
        row(page, "Hall").performClick();
        CameraCloudFixture.idle();
        assertEquals(DevEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        row(page, "Wi-Fi").performClick();
        CameraCloudFixture.idle();
        android.content.Intent wifi = shadowOf(page).getNextStartedActivity();
        assertEquals(WifiSwitchActivity.class.getName(), wifi.getComponent().getClassName());
        // The Wi-Fi page gets the id under "extra_camera_uuid", while the share page below gets it
        // under "intent_devid".
        assertEquals(cam.devId, wifi.getStringExtra("extra_camera_uuid"));
        row(page, "Share device").performClick();
        CameraCloudFixture.idle();
        android.content.Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(AddShareMainActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(cam.devId, share.getStringExtra("intent_devid"));
    }
}
