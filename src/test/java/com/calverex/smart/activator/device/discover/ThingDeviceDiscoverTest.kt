/*
 * Tests the discover scan and its popup, using devices put into pairing mode through the local
 * cloud activator. Each test starts the SDK, enables Bluetooth and grants location and Bluetooth
 * permissions before starting the manager's scan. The manager is a shared singleton, so each test
 * stops the scan and takes its devices out of pairing mode in finally, leaving nothing for the
 * next test. The first test counts scan callbacks, opens the popup and follows its connect button.
 * The second destroys the popup and checks that a device found afterwards still reaches the
 * manager's current data.
 */
package com.calverex.smart.activator.device.discover

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.TextView
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The found-devices popup: a device in pairing mode near the phone is found by the discover scan,
 * the popup lists it, and "connect" opens the search result page with it.
 */
@RunWith(RobolectricTestRunner::class)
class ThingDeviceDiscoverTest {

    @Test
    fun aDeviceFoundNearbyIsOfferedAndLeadsToTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        // Put into pairing mode before the scan starts, so the first looper drain delivers it.
        CloudActivator.putInPairingMode("ble-0101", "pBleLamp", "Desk lamp", "BLE")
        try {
            var heard = 0
            // heard counts scan callbacks; one device in pairing mode gives exactly one.
            ThingDeviceDiscoverManager.getInstance().startScan { heard++ }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, heard)

            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            ThingDeviceDiscoverActivity.startDiscoverAction(caller)
            // The popup is built from the intent the caller started, as the app would launch it.
            val popup = Robolectric.buildActivity(ThingDeviceDiscoverActivity::class.java,
                shadowOf(caller).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The title string is filled with a count of 1 for the one device found.
            assertEquals(app.getString(R.string.thing_activator_dialog_add_dev, 1),
                popup.findViewById<TextView>(R.id.tv_title).text.toString())

            popup.findViewById<android.view.View>(R.id.btn_get_connect).performClick()
            // The result page is checked on the application's record of started activities.
            assertEquals(SearchResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // Stopped in finally so the singleton's scan does not keep running into other tests.
            ThingDeviceDiscoverManager.getInstance().stopScan()
            CloudActivator.leavePairingMode("ble-0101")
        }
    }

    @Test
    fun aDeviceFoundAfterThePopupIsGoneIsStillListed() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        CloudActivator.putInPairingMode("ble-0101", "pBleLamp", "Desk lamp", "BLE")
        try {
            ThingDeviceDiscoverManager.getInstance().startScan { }
            shadowOf(Looper.getMainLooper()).idle()
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            ThingDeviceDiscoverActivity.startDiscoverAction(caller)
            // The popup runs through its whole lifecycle to destroy without any click, leaving
            // only the scan running.
            Robolectric.buildActivity(ThingDeviceDiscoverActivity::class.java, shadowOf(caller).nextStartedActivity)
                .setup().pause().stop().destroy()

            // the popup is gone (the system closed it) while the scan goes on and finds another device
            CloudActivator.putInPairingMode("ble-0102", "pBleLamp", "Hall lamp", "BLE")
            // Advancing the main looper 4 seconds gives the running scan time to report the second
            // device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // Both devices, the one found before the popup closed and the one found after, are in
            // the manager's current data.
            assertEquals(2, ThingDeviceDiscoverManager.getInstance().currentData.size)
        } finally {
            ThingDeviceDiscoverManager.getInstance().stopScan()
            CloudActivator.leavePairingMode("ble-0101")
            CloudActivator.leavePairingMode("ble-0102")
        }
    }
}
