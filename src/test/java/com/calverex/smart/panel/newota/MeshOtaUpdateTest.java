/*
 * Exercises the OTA upgrade pages against the local cloud's firmware records. Each upgrade test
 * makes an online device and drops any OTA services kept for its id. It then configures a current
 * and an offered version, opens the page from a plain activity with the page's static launcher,
 * and waits until the offered version shows. After pressing the operation button and confirming
 * the dialogs, it checks the version the cloud records. The device id is kept in a field so
 * teardown can remove that device from the store.
 */
package com.calverex.smart.panel.newota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.ota.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceOta;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ota.biz.manager.OtaServiceManager;
import com.calverex.smart.panel.newota.activity.MeshOtaUpdateActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeshOtaUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the test that opens a page without a device, so teardown removes nothing for
     * it.
     */
    private String devId;

    @After
    public void tearDown() {
        if (devId != null) ThingHomeSdk.getStore().removeDevice(devId);
        LocalCloud.get(app).endSession();
    }

    /**
     * Polls up to 300 rounds: each advances the main looper by 50 ms, checks the condition, then
     * sleeps 5 ms so background threads can progress. That is at most 15 s of looper time and
     * about 1.5 s of real sleep; false means the condition never held.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return false;
    }

    /** The mesh upgrade page shows the offered firmware; "upgrade", confirmed, upgrades the device and closes the page. */
    @Test
    public void theMeshUpgradePageUpgradesTheOfferedFirmware() throws InterruptedException {
        // Only the device's id is kept; the helper belongs to another test class.
        devId = com.calverex.smart.ota.OtaUpgradeTest.onlineDevice(app, "mesh-ota@example.com").getDevId();
        // the OTA services are kept per device id for the process; an earlier test's page may have left this id's
        OtaServiceManager.getInstance().destroy(devId);
        // Module number 1 with current 2.0.0 and offered 2.1.0; the same number is passed to
        // currentVersion at the end.
        DeviceOta.configureFirmware(devId, 1, "Mesh module", "2.0.0", "2.1.0", "Longer range");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        MeshOtaUpdateActivity.gotoOTAActivity(panel, devId, "mesh1", false);
        Intent opened = shadowOf(panel).getNextStartedActivity();
        // The page is built from the exact intent the launcher started, so it gets the device id
        // and mesh id extras.
        MeshOtaUpdateActivity page = Robolectric.buildActivity(MeshOtaUpdateActivity.class, opened).setup().get();
        TextView newVersion = page.findViewById(R.id.tv_ota_new_version);
        // The offered version loads asynchronously, so the check waits instead of reading the text
        // once.
        assertTrue(await(() -> newVersion.getText().toString().contains("2.1.0")));

        page.findViewById(R.id.btn_ota_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Finishing the page is the sign that the upgrade completed; the cloud then records 2.1.0
        // for module 1.
        assertTrue(await(page::isFinishing));
        assertEquals("2.1.0", DeviceOta.currentVersion(devId, 1));
    }

    /** The Wi-Fi upgrade page opened without a device checks nothing and closes. */
    @Test
    public void theUpgradePageOpenedWithoutADeviceCloses() {
        // Built with no intent, so the page gets no device id extra.
        org.robolectric.android.controller.ActivityController<com.calverex.smart.panel.newota.activity.OTAUpdateActivity> page =
                Robolectric.buildActivity(com.calverex.smart.panel.newota.activity.OTAUpdateActivity.class).setup();
        page.pause().stop().destroy();
        // The test passes if setup and the lifecycle to destroy throw nothing and the page ends
        // destroyed.
        assertTrue(page.get().isDestroyed());
    }

    /** The Wi-Fi upgrade page checks the device's signal first: weaker than -75 dBm, it warns, and the upgrade goes on once confirmed. */
    @Test
    public void theWifiUpgradePageWarnsOfAWeakSignalBeforeUpgrading() throws InterruptedException {
        devId = com.calverex.smart.ota.OtaUpgradeTest.onlineDevice(app, "wifi-ota@example.com").getDevId();
        OtaServiceManager.getInstance().destroy(devId);
        DeviceOta.configureFirmware(devId, 0, "Wi-Fi module", "1.0.0", "1.1.0", "Fixes");
        // -80 dBm is weaker than the -75 dBm limit named above, so the warning path is taken.
        com.calverex.smart.home.sdk.cloud.DeviceWifi.of(devId).setSignal(-80);
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();

        com.calverex.smart.panel.newota.activity.OTAUpdateActivity.gotoOTAActivity(panel, devId, false);
        com.calverex.smart.panel.newota.activity.OTAUpdateActivity page = Robolectric.buildActivity(
                com.calverex.smart.panel.newota.activity.OTAUpdateActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        TextView newVersion = page.findViewById(R.id.tv_ota_new_version);
        assertTrue(await(() -> newVersion.getText().toString().contains("1.1.0")));
        page.findViewById(R.id.btn_ota_operation).performClick();
        // This first dialog is the upgrade confirmation; its reference is kept to detect the
        // dialog that replaces it.
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != warning));
        AlertDialog weak = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(com.calverex.smart.device_detail.DeviceDetailTest.findText(weak.getWindow().getDecorView(),
                app.getString(R.string.ota_wifi_signal_weak_tips)) != null);
        // Still 1.0.0: confirming the first dialog did not upgrade while the weak-signal warning
        // is open.
        assertEquals("1.0.0", DeviceOta.currentVersion(devId, 0));
        weak.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(page::isFinishing));
        // Confirming the warning lets the upgrade run, moving module 0 from 1.0.0 to 1.1.0.
        assertEquals("1.1.0", DeviceOta.currentVersion(devId, 0));
    }
}
