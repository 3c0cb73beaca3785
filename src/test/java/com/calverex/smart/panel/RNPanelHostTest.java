/*
 * Opens a device's React Native panel through the panel caller service and checks what the panel
 * host shows and who learns of the opened panel. Each test binds a fresh device with RN UI info in
 * a signed-in home, makes that home current, and writes the panel bundle file where the host looks
 * for an earlier download. It then asks the service for the panel, takes the intent it started
 * from a plain caller activity, and builds the host activity from that intent. The main looper is
 * idled after each asynchronous step. Teardown ends the cloud session and resets the current home
 * to 0 so later tests start without one.
 */
package com.calverex.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** The React Native panel host, as the panel caller opens it for a device (route panel_rn), and who hears its panels open. */
@RunWith(RobolectricTestRunner.class)
public class RNPanelHostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and before any activity is built, so the panel page is created with
     * its own display context.
     */
    @Before
    public void setUp() {
        // activities get a context of their own display (the panel page reads its rotation)
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so this is cleared to keep the setting from reaching
        // later test classes in the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
        LocalCloud.get(app).endSession();
        // Both the relation and the family service hold a current home, so both are reset to 0
        // with an empty name.
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(0L, "");
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every task due within it,
        // including delayed posts from the panel caller and host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A signed-in user's home with a device of its own (no repeated tap of another test's device) that has an RN panel. */
    private DeviceBean deviceWithRNPanel(String email, String name) throws Exception {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, n -> { });
        // Only the signed-in session and its first home are used here; the device this helper
        // returns is discarded.
        DevOfflineReminderServiceTest.userWithDevice(app, email);
        long homeId = LocalCloud.get(app).session().homes.get(0).getHomeId();
        // A newly bound device gives this test an id of its own, as the doc comment requires.
        DeviceBean device = LocalCloud.get(app).bindDevice(homeId, 0, name, "p1", 1);
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        // Type "RN" with UI name "lampui_1.0.3" yields the name "lampui" and version "1.0.3" used
        // to build the bundle path below.
        ui.setUi("lampui_1.0.3");
        ui.setRnFind(true);
        ui.setContent("https://panels.invalid/lampui_1.0.3.zip");
        device.uiInfo = ui;
        // Stored after the UI info is set, so lookups by id return the device with its RN panel.
        ThingHomeSdk.getStore().putDevice(device);
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(homeId, "Flat");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Flat");
        // the panel's bundle as an earlier download left it
        File bundle = new File(ThingRCTFileUtil.RNUIStartPath(ThingRCTFileUtil.RNUIStoragePath() + File.separator
                + ThingRCTFileUtil.generateRNFileDirName("lampui", "1.0.3", ui.getAppRnVersion())));
        // The result of mkdirs is ignored; if the directory cannot be made, the FileWriter below
        // throws.
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            // 'TYRCTApp' is the component name the first test expects as the root view's JS module
            // name.
            writer.write("AppRegistry.registerComponent('TYRCTApp', () => Lamp);");
        }
        return device;
    }

    /** The panel caller opens the device's panel from a page of the app. */
    private static ActivityController<ThingRCTSmartPanelActivity> openPanel(DeviceBean device) {
        // A plain, fully set-up activity serves as the caller, so Robolectric records the
        // activities it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanel(home, device);
        idle();
        // Takes the next recorded started intent; if the service started nothing, the next line
        // fails with a NullPointerException.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ThingRCTSmartPanelActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ThingRCTSmartPanelActivity> panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, opened).setup();
        // Lets the host load the bundle and report that loading is done before the tests inspect
        // its views.
        idle();
        return panel;
    }

    @Test
    public void theDevicePanelOpensAndStartsThePanelAppWithTheDevice() throws Exception {
        DeviceBean device = deviceWithRNPanel("ada@example.com", "Reading lamp");
        ThingRCTSmartPanelActivity panel = openPanel(device).get();

        // The React root view is the first child of the container view.
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) panel.findViewById(
                com.calverex.react_native_container.R.id.thing_fragment_reactroot)).getChildAt(0);
        assertNotNull(root);
        assertEquals("TYRCTApp", root.getJSModuleName());
        // The device reaches the JS app as the "devInfo" bundle inside the root view's app
        // properties.
        assertEquals(device.getDevId(), root.getAppProperties().getBundle("devInfo").getString("devId"));
        // the panel reported it loaded: the loading view is gone
        assertEquals(View.GONE, panel.findViewById(R.id.panel_status_layout).getVisibility());
    }

    /** After log-in the Bluetooth bundle hears the panels' lifecycle: a Wi-Fi and Bluetooth device's open panel connects it over Bluetooth. */
    @Test
    public void aBluetoothDevicesOpenPanelConnectsItOverBluetooth() throws Exception {
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        DeviceBean device = deviceWithRNPanel("bo@example.com", "Desk lamp");
        // The login event is sent after the device exists; the idle lets the listeners it sets up
        // register.
        UrlRouter.sendEvent("global_user_event", login);
        idle();
        device.communications.add(CommunicationEnum.MQTT);
        device.communications.add(CommunicationEnum.BLE);
        DeviceBean known = ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId());
        // Precondition: the SDK's copy of the device is not BLE-online before the panel opens.
        assertFalse(known.getCommunicationOnline(CommunicationEnum.BLE));
        try {
            ActivityController<ThingRCTSmartPanelActivity> panel = openPanel(device);
            // Waits on wall-clock time rather than the looper, for up to 50 × 20 ms, about one
            // second.
            for (int i = 0; i < 50 && !known.getCommunicationOnline(CommunicationEnum.BLE); i++) {
                Thread.sleep(20);
            }
            assertTrue(known.getCommunicationOnline(CommunicationEnum.BLE));
            panel.pause().stop().destroy();
        } finally {
            // Reuses the same bundle to send a logout in finally, so the lifecycle listener stops
            // even when an assertion above fails.
            login.putBoolean("login", false);
            UrlRouter.sendEvent("global_user_event", login);
            idle();
        }
    }
}
