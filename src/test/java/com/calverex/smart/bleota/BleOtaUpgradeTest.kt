/*
 * Runs the Bluetooth firmware upgrade flows against the local cloud. A signed-up user's device is
 * marked as Bluetooth-capable and given an offered firmware version, and the upgrade page is
 * opened through the router with the device id. Clicking upgrade and confirming the dialog starts
 * the upgrade. The test then alternates real sleeps with advancing the main looper until the
 * stored version changes. A second case reaches the same page from a panel's automatic check, and
 * each case ends the local cloud session in tearDown.
 */
package com.calverex.smart.bleota

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bleota.activity.BLEOTAActivity
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.DeviceOta
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The Bluetooth firmware upgrade page (route single_ble_ota_upgrade) shows the firmware the cloud
 * offers a connected Bluetooth device; "upgrade", confirmed, downloads and checks the file and the
 * device installs it.
 */
@RunWith(RobolectricTestRunner::class)
class BleOtaUpgradeTest {

    /**
     * Ends the local cloud session after each case so the signed-up user and its device do not
     * carry over.
     */
    @After
    fun tearDown() {
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun theOfferedFirmwareIsDownloadedAndInstalledOverBluetooth() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // Reuses another test class's helper to sign up a user who owns one device.
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "bleota@example.com")
        ThingHomeSdk.getDataInstance().getDeviceBean(lamp.devId).apply {
            // Adding BLE and marking it locally online happen on the cached device bean, which the
            // upgrade page reads.
            communications.add(CommunicationEnum.BLE)
            isLocalOnline = true
        }
        // Firmware for the device with current version 1.0.0 and offered version 1.1.0; the page
        // must show 1.1.0 as the new version.
        DeviceOta.configureFirmware(lamp.devId, 1, "Bluetooth module", "1.0.0", "1.1.0", "Faster pairing")

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "single_ble_ota_upgrade", Bundle().apply { putString("devId", lamp.devId) }))
        // The page is built from the intent the router started on the caller activity, so it
        // receives the devId extra.
        val page = Robolectric.buildActivity(BLEOTAActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("New version: 1.1.0", page.findViewById<TextView>(com.calverex.ota.R.id.tv_ota_new_version).text.toString())

        page.findViewById<View>(com.calverex.ota.R.id.btn_ota_operation).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Up to 100 rounds of 20 ms real sleep plus 600 ms of looper time; once the version reads
        // 1.1.0, the remaining rounds do nothing.
        repeat(100) {
            if (DeviceOta.currentVersion(lamp.devId, 1) != "1.1.0") {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            }
        }

        assertEquals("1.1.0", DeviceOta.currentVersion(lamp.devId, 1))
        assertEquals("Upgrade complete", page.findViewById<TextView>(com.calverex.ota.R.id.tv_ota_progress).text.toString())
    }

    /** A panel's automatic check of a single-Bluetooth device offers its new firmware; "upgrade" opens its upgrade page. */
    @Test
    fun aPanelsAutoCheckOffersTheBluetoothFirmware() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lock = DevOfflineReminderServiceTest.userWithDevice(app, "bleauto@example.com")
        ThingHomeSdk.getDataInstance().getDeviceBean(lock.devId).apply {
            communications.add(CommunicationEnum.BLE)
            // The ability value is set on the cached bean together with BLE before the check runs.
            ability = 5
        }
        DeviceOta.configureFirmware(lock.devId, 1, "Bluetooth module", "1.0.0", "1.2.0", "Longer battery life")
        val panel = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The automatic check runs from a plain activity standing in for the panel, with null and
        // false as its last two arguments.
        com.calverex.smart.panel.ota.service.AbsOTACheckService.getInstance().autoCheck(panel, lock.devId, null, false)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming the offer dialog starts BLEOTAActivity from the panel activity.
        assertEquals(BLEOTAActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }
}
