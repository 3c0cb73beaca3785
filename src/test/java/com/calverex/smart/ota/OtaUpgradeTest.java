package com.calverex.smart.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceOta;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ota.biz.manager.OtaServiceManager;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtaUpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String devId;

    @After
    public void tearDown() {
        if (devId != null) ThingHomeSdk.getStore().removeDevice(devId);
        LocalCloud.get(app).endSession();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return false;
    }

    /** Starts the SDK with a new user whose device is online in the SDK's store. */
    public static DeviceBean onlineDevice(Application app, String email) {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean device = LocalCloud.copy(DevOfflineReminderServiceTest.userWithDevice(app, email), DeviceBean.class);
        device.setIsOnline(true);
        ThingHomeSdk.getStore().putDevice(device);
        return device;
    }

    /**
     * The firmware upgrade entry (what the detail page's "Check for firmware update" calls) opens the
     * upgrade page of a device that has a new firmware; its upgrade button, once the warning is
     * confirmed, upgrades the device to its end, and the page closes with the device on the new version.
     */
    @Test
    public void anUpgradeOfADeviceRunsToItsEnd() throws InterruptedException {
        devId = onlineDevice(app, "ota@example.com").getDevId();
        DeviceOta.configureFirmware(devId, 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");

        AbsOtaCallerService entry = MicroContext.findServiceByInterface(AbsOtaCallerService.class.getName());
        entry.goFirmwareUpgrade(app, devId, false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FirmwareUpgradeDetailsActivity page =
                Robolectric.buildActivity(FirmwareUpgradeDetailsActivity.class, opened).setup().get();
        TextView title = page.findViewById(R.id.tv_sub_title);
        assertTrue(await(() -> title.getText().toString().contains("1.1.0")));

        page.findViewById(R.id.tv_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(page::isFinishing));
        assertEquals("1.1.0", DeviceOta.currentVersion(devId, 0));
    }

    /**
     * A panel's automatic check (what the camera panels run on opening) of a device with a new
     * firmware asks on the panel whether to upgrade, listing the firmware; "upgrade now" opens the
     * device's upgrade page.
     */
    @Test
    public void aPanelsAutoCheckOffersTheNewFirmwareAndOpensTheUpgradePage() throws InterruptedException {
        devId = onlineDevice(app, "auto@example.com").getDevId();
        DeviceOta.configureFirmware(devId, 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        AbsOTACheckService.getInstance().autoCheck(panel, devId, null, false);

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("Wi-Fi module:\nFaster pairing"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = shadowOf(panel).getNextStartedActivity();
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(devId, opened.getStringExtra("devId"));
    }

    /**
     * A directly connected (AP) device: its version is read while the phone is on its hotspot; away
     * from it, the panel's automatic check offers the cloud's new firmware for download, naming the
     * version and the hotspot to carry it to.
     */
    @Test
    public void aDirectlyConnectedDeviceIsOfferedItsFirmwareForDownload() throws InterruptedException {
        android.app.Dialog offer = apOffer("ap@example.com");
        TextView title = offer.findViewById(com.calverex.ota.R.id.ota_download_title);
        TextView desc = offer.findViewById(com.calverex.ota.R.id.ota_download_desc);
        assertTrue(title.getText().toString().endsWith("V1.2.0"));
        assertTrue(desc.getText().toString().contains("CAM-AP-42"));
    }

    /** Closing the offer once its download is started asks first; confirming stops the download and closes the offer. */
    @Test
    public void closingTheOfferOnceItsDownloadIsStartedAsksFirst() throws InterruptedException {
        android.app.Dialog offer = apOffer("ap-close@example.com");
        offer.findViewById(com.calverex.ota.R.id.ota_download_start).performClick();
        offer.findViewById(com.calverex.ota.R.id.ota_download_close).performClick();
        assertTrue(offer.isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(offer.isShowing());
    }

    /** The download offer that a panel's automatic check shows for a directly connected device away from its hotspot. */
    private android.app.Dialog apOffer(String email) throws InterruptedException {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean device = LocalCloud.copy(DevOfflineReminderServiceTest.userWithDevice(app, email), DeviceBean.class);
        device.getMeta().put("isSupportDirectlyDevice", true);
        device.getMeta().put("hotspotName", "CAM-AP-42");
        device.isLocalOnline = true;
        ThingHomeSdk.getStore().putDevice(device);
        devId = device.getDevId();
        DeviceOta.configureFirmware(devId, 0, "Main firmware", "1.0.0", "1.2.0", "Night vision");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        AbsOTACheckService.getInstance().autoCheck(panel, devId, null, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        device.isLocalOnline = false;
        AbsOTACheckService.getInstance().autoCheck(panel, devId, null, false);

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** A directly connected device whose version was never read, away from its hotspot: the firmware query answers an error. */
    @Test
    public void aDirectlyConnectedDeviceNeverReadAnswersTheFirmwareQueryWithAnError() {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        DeviceBean device = LocalCloud.copy(DevOfflineReminderServiceTest.userWithDevice(app, "apnew@example.com"), DeviceBean.class);
        device.getMeta().put("isSupportDirectlyDevice", true);
        ThingHomeSdk.getStore().putDevice(device);
        devId = device.getDevId();
        List<String> got = new ArrayList<>();

        com.calverex.smart.panel.ota.OtaUseCaseManager.getInstance().getOtaUseCase().obtainOtaLogicPlugin(devId).getFirmwareList(
                new com.calverex.smart.sdk.api.IThingDataCallback<List<com.calverex.smart.android.device.bean.UpgradeInfoBean>>() {
                    @Override
                    public void onSuccess(List<com.calverex.smart.android.device.bean.UpgradeInfoBean> result) {
                        got.add("listed");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        got.add("error");
                    }
                });

        assertEquals(List.of("error"), got);
    }

    /** The batch list (what a device's upgrade page opens to upgrade several together) lists the home's devices that have a new firmware. */
    @Test
    public void theBatchListShowsTheHomesDevicesWithANewFirmware() throws InterruptedException {
        com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity page = batchList("batch@example.com", 0);
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.ota_device_list);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    /** Opened for a batch with another device of the product waiting too, the list offers that one in its bottom sheet, whose "all" upgrades it. */
    @Test
    public void theBatchSheetsAllUpgradesTheOtherDeviceOfTheProduct() throws InterruptedException {
        com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity page = batchList("batch2@example.com", 1);
        String other = otherDevId;
        android.app.Dialog[] sheet = new android.app.Dialog[1];
        assertTrue(await(() -> (sheet[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) instanceof com.calverex.smart.ota.ui.kit.view.OTADialog));
        androidx.recyclerview.widget.RecyclerView offered = sheet[0].findViewById(R.id.batch_ota_dev_list);
        offered.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        offered.layout(0, 0, 1080, 1920);
        assertTrue(com.calverex.smart.device_detail.DeviceDetailTest.findText(offered, "Lamp 2") != null);
        sheet[0].findViewById(R.id.sigle_dev_all_ota).performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the device's upgrade warning, as on its upgrade page
        assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm));
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            assertTrue(await(() -> "1.1.0".equals(DeviceOta.currentVersion(other, 0))));
            assertEquals("1.0.0", DeviceOta.currentVersion(devId, 0));
        } finally {
            ThingHomeSdk.getStore().removeDevice(other);
        }
    }

    private String otherDevId;

    /** The device list page opened for a batch from a device of the signed-in user's home, with more devices of its product; each has a new Wi-Fi firmware. */
    private com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity batchList(String email, int others) {
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        com.facebook.soloader.SoLoader.setInTestMode();
        com.calverex.smart.utils.FrescoManager.initFresco(app);
        DeviceBean cloudDevice = DevOfflineReminderServiceTest.userWithDevice(app, email);
        long homeId = LocalCloud.get(app).homeOf(cloudDevice.getDevId()).getHomeId();
        List<DeviceBean> devices = new ArrayList<>(java.util.Collections.singletonList(cloudDevice));
        for (int i = 0; i < others; i++) devices.add(LocalCloud.get(app).bindDevice(homeId, 0, "Lamp " + (i + 2), cloudDevice.getProductId(), 1));
        for (DeviceBean d : devices) LocalCloud.get(app).device(d.getDevId()).setIconUrl("https://example.com/lamp.png");
        LocalCloud.get(app).save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new com.calverex.smart.home.sdk.callback.IThingHomeResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        for (DeviceBean d : devices) {
            DeviceBean device = LocalCloud.copy(d, DeviceBean.class);
            device.setIsOnline(true);
            ThingHomeSdk.getStore().putDevice(device);
            OtaServiceManager.getInstance().destroy(device.getDevId());
            DeviceOta.configureFirmware(device.getDevId(), 0, "Wi-Fi module", "1.0.0", "1.1.0", "Faster pairing");
        }
        devId = cloudDevice.getDevId();
        otherDevId = others > 0 ? devices.get(1).getDevId() : null;

        Intent intent = new Intent(app, com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity.class)
                .putExtra("devId", devId).putExtra("relationId", String.valueOf(homeId)).putExtra("isShowBatchOta", true);
        return Robolectric.buildActivity(com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity.class, intent).setup().get();
    }
}
