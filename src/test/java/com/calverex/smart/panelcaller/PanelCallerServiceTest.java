package com.calverex.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelCallerServiceTest {
    private Application app;
    private Activity activity;
    private final List<Object> answers = new ArrayList<>();
    private final List<String> stored = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // later tests' clouds hand out the same device ids
        for (String devId : stored) ThingHomeSdk.getStore().removeDevice(devId);
        LocalCloud.get(app).endSession();
        // later tests start with no current home
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).shiftCurrentFamily(0L, "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A device of the user's current home whose product opens the given panel. */
    private DeviceBean device(String email, String uiType) {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, email);
        UiInfo ui = new UiInfo();
        ui.setType(uiType);
        ui.setUi("lampui_1.0.3");
        ui.setRnFind(true);
        device.uiInfo = ui;
        ThingHomeSdk.getStore().putDevice(device);
        stored.add(device.getDevId());
        AbsRelationService relation = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        long homeId = LocalCloud.get(app).session().homes.get(0).getHomeId();
        relation.shiftCurrentRelation(homeId, "Flat");
        // the family service of an earlier test may keep a relation service of its own
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Flat");
        return device;
    }

    private IPanelCallerCallback record() {
        return new IPanelCallerCallback() {
            @Override
            public void onSuccess(PanelType type, Bundle paramsBundle) {
                answers.add(type);
                answers.add(paramsBundle);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                answers.add(errorCode);
            }
        };
    }

    @Test
    public void aDeviceWithAnRnPanelOpensItsPanelWithTheDeviceAndPanelIds() {
        DeviceBean device = device("rita@example.com", "RN");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        assertNotNull(service);

        service.goPanelWithCallback(activity, device.getDevId(), null, null, record());
        idle();

        assertEquals(IPanelCallerCallback.PanelType.RN, answers.get(0));
        Bundle bundle = (Bundle) answers.get(1);
        assertEquals(device.getDevId(), bundle.getString("devId"));
        assertEquals("lampui", bundle.getString("uiid"));
        assertEquals("1.0.3", bundle.getString("uiVERSION"));
    }

    /** A check the app adds at the end of the chain runs only after the panel's own checks; the panel still opens. */
    @Test
    public void anAddedLastCheckLeavesTheDevicesPanelOpening() {
        DeviceBean device = device("tail@example.com", "RN");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        List<String> dealt = new ArrayList<>();
        service.insertLastClickDeal(true, new com.calverex.smart.panelcaller.check.BaseClickDeal<DeviceBean>() {
            @Override
            public int onDeal(DeviceBean data) {
                dealt.add(data.getDevId());
                return DEAL_FLOW_OVER;
            }

            @Override
            public void onCancel() {
            }
        });
        try {
            service.goPanelWithCallback(activity, device, null, null, true, record());
            idle();
        } finally {
            service.insertLastClickDeal(true, null);
        }

        assertEquals("[]", dealt.toString());
        assertEquals(IPanelCallerCallback.PanelType.RN, answers.get(0));
    }

    @Test
    public void theRnContainerRouteOpensTheDevicePanelOfTheCurrentHome() {
        DeviceBean first = device("nina@example.com", "RN");
        long homeId = LocalCloud.get(app).session().homes.get(0).getHomeId();
        // a device of its own, so that no other test's request counts as a repeated tap
        DeviceBean device = LocalCloud.get(app).bindDevice(homeId, 0, "Heater", "p1", 1);
        device.uiInfo = first.uiInfo;
        ThingHomeSdk.getStore().putDevice(device);
        stored.add(device.getDevId());
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        List<String> opened = new ArrayList<>();
        service.registerPanelOpenListener((devId, groupId) -> opened.add(devId));

        Bundle params = new Bundle();
        params.putString("type", "2");
        params.putString("deviceId", device.getDevId());
        params.putString("homeId", String.valueOf(homeId));
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "rnContainer", params));
        idle();

        assertEquals(java.util.Collections.singletonList(device.getDevId()), opened);
    }

    @Test
    public void aThingModelDeviceWhoseModelTheCloudLacksEndsWithAnError() {
        DeviceBean device = device("tom@example.com", "RN");
        device.accessType = 2;
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());

        service.goPanelWithCallback(activity, device, null, null, true, record());
        idle();

        assertEquals(1, answers.size());
        assertEquals("1002", answers.get(0));
    }

    /**
     * The loading screen shown while a device's panel is prepared shows a preparation error that the panel checks
     * report (the global loading); its edit button opens the device's detail page (route panelMore).
     */
    @Test
    public void theLoadingScreenShowsAPreparationErrorAndOpensTheDeviceDetail() {
        DeviceBean device = device("lena@example.com", "RN");
        MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        PanelCallerLoadingActivity.startActivity(activity, null, device.getDevId());
        org.robolectric.android.controller.ActivityController<PanelCallerLoadingActivity> screen =
                Robolectric.buildActivity(PanelCallerLoadingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        PanelCallerLoadingActivity loading = screen.get();

        com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading.showError("1002", "Panel unavailable", "test", true);
        idle();
        assertEquals(android.view.View.VISIBLE, loading.findViewById(R.id.error_container).getVisibility());
        assertEquals("Panel unavailable", ((android.widget.TextView) loading.findViewById(R.id.panel_exception_title)).getText().toString());

        loading.findViewById(R.id.panel_exception_edit).performClick();
        android.content.Intent detail = shadowOf(loading).getNextStartedActivity();
        assertEquals(device.getDevId(), detail.getStringExtra("extra_panel_dev_id"));
        screen.destroy();
    }

    /** The loading screen opens for a panel that names neither a group nor a device. */
    @Test
    public void theLoadingScreenOpensWithoutAGroupOrDevice() {
        PanelCallerLoadingActivity.startActivity(activity, null, null);
        org.robolectric.android.controller.ActivityController<PanelCallerLoadingActivity> screen =
                Robolectric.buildActivity(PanelCallerLoadingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertFalse(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void aDeviceShortcutOpensThePanelOfTheDeviceInTheHomeTheCloudNames() {
        DeviceBean device = device("sam@example.com", "RN");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        List<String> opened = new ArrayList<>();
        service.registerPanelOpenListener((devId, groupId) -> opened.add(devId));

        // a home-screen shortcut that names no home: the cloud tells the device's home
        Bundle shortcut = new Bundle();
        shortcut.putInt("type", 1);
        shortcut.putString("shortcut_dev_id", device.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "pinned_shortcut", shortcut));
        idle();

        assertEquals(java.util.Collections.singletonList(device.getDevId()), opened);
    }

    /** On a pad (the app's pad mode) the pre-loading page that shows while a device's panel is readied is the HD one. */
    @Test
    public void onAPadTheDevicesPanelIsPreparedUnderTheHdLoadingPage() throws InterruptedException {
        DeviceBean device = device("pad@example.com", "RN");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil.set(com.calverex.basic.pad.ThingPadUtil.IS_PAD_MODE, true);
        try {
            service.goPanel(activity, device, null, null, true);
            idle();
        } finally {
            com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil.set(com.calverex.basic.pad.ThingPadUtil.IS_PAD_MODE, false);
        }
        List<String> opened = new ArrayList<>();
        android.content.Intent hd = null;
        for (android.content.Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(PanelCallerLoadingHDActivity.class.getName())) hd = i;
        }
        assertNotNull(opened.toString(), hd);
        // the HD page sizes its pre-loading view to the window's safe area
        PanelCallerLoadingHDActivity loading = Robolectric.buildActivity(PanelCallerLoadingHDActivity.class, hd).setup().get();
        assertTrue(loading.findViewById(R.id.layout_pre_loading).getLayoutParams().width > 0);
        assertFalse(opened.toString(), opened.contains(PanelCallerLoadingActivity.class.getName()));
        // the service takes another request for this device id within 1.5 s as a repeated tap; the other tests' clouds hand out the same ids
        Thread.sleep(1500);
    }

    /** A device whose native panel this app does not have ("NA" with no panel of its name) gets the prompt to upgrade the app. */
    @Test
    public void aNativePanelThisAppLacksPromptsAnAppUpgrade() throws InterruptedException {
        DeviceBean device = device("native@example.com", "NA");
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanelWithCallback(activity, device, null, null, true, record());
        android.app.Dialog prompt = null;
        for (int i = 0; i < 100 && prompt == null; i++) {
            idle();
            prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (prompt == null) Thread.sleep(20);
        }
        assertNotNull(prompt);
        assertNotNull(com.calverex.smart.device_detail.DeviceDetailTest.findText(prompt.getWindow().getDecorView(),
                app.getString(R.string.thing_app_upgrade_tips)));
        // as above: no later test's request for this id counts as a repeated tap
        Thread.sleep(1500);
    }

    /** An offline Bluetooth-only device's panel first asks for the location permission (the phone must scan for it); nothing opens yet. */
    @Test
    public void anOfflineBluetoothDeviceAsksForTheLocationPermissionFirst() throws InterruptedException {
        DeviceBean device = device("ble@example.com", "RN");
        device.communications.clear();
        device.communications.add(com.calverex.smart.interior.device.bean.CommunicationEnum.BLE);
        device.setIsOnline(false);
        AbsPanelCallerService service = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanelWithCallback(activity, device, null, null, true, record());
        idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(java.util.Collections.singletonList(android.Manifest.permission.ACCESS_COARSE_LOCATION), java.util.Arrays.asList(asked.requestedPermissions));
        assertTrue(answers.toString(), answers.isEmpty());
        // as above: no later test's request for this id counts as a repeated tap
        Thread.sleep(1500);
    }

    /** The upgrade helper's command run returns the error text, a newline, then the output, also when the output is more than a pipe holds. */
    @Test
    public void aCommandThatPrintsMoreThanAPipeHoldsIsReadToItsEnd() throws InterruptedException {
        String[] result = new String[1];
        Thread run = new Thread(() -> result[0] = com.calverex.smart.upgrade.UpdateUtil.exec(
                new String[]{"sh", "-c", "head -c 200000 /dev/zero | tr '\\0' x; echo done >&2"}));
        run.setDaemon(true);
        run.start();
        run.join(10000);
        assertNotNull(result[0]);
        assertEquals("done\n\n" + "x".repeat(200000), result[0]);
    }
}
