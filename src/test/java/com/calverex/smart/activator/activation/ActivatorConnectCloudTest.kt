/*
 * Drives the batch cloud activation through its pages. A signed-in user's device is marked Wi-Fi
 * capable and online over BLE. ActivatorConnectCloudManager then starts the activation page for a
 * result from a plain caller activity, the page's right button opens the Wi-Fi input page, and
 * quitting that input with a network name and password returns control to the activation page. The
 * test checks the SSID stored on the device, the page title, and that the next press of the right
 * button calls the caller's callback once. tearDown ends the local cloud session.
 */
package com.calverex.smart.activator.activation

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.TextView
import com.calverex.smart.activator.activation.ui.ActivatorConnectCloudManager
import com.calverex.smart.activator.activation.ui.R
import com.calverex.smart.activator.activation.ui.activity.ActivatorActivity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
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

/**
 * The batch cloud activation: the chosen Bluetooth devices are moved onto the Wi-Fi network the user
 * enters; leaving after a success tells the caller.
 */
@RunWith(RobolectricTestRunner::class)
class ActivatorConnectCloudTest {

    @After
    fun tearDown() {
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun theChosenDevicesJoinTheEnteredNetwork() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val device = DevOfflineReminderServiceTest.userWithDevice(app, "batch@example.com")
        // the store may still hold another test's device under the same id
        ThingHomeSdk.getStore().removeDevice(device.devId)
        // Both device fields are set before startActivator receives this device list.
        device.wifiEnableState = 1
        device.setCommunicationOnline(CommunicationEnum.BLE, true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var told = 0
        // told counts calls of the callback; exactly one is expected, after the final button
        // press.
        ActivatorConnectCloudManager.startActivator(caller, listOf(device)) { told++ }

        val started = shadowOf(caller).nextStartedActivityForResult.intent
        // The page is built from the very intent the manager started, so it gets whatever extras
        // the manager put there.
        val page = Robolectric.buildActivity(ActivatorActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(InputWifiActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
        // Acts as the user confirming the network "Home" with a password on the input page; the
        // looper drain that follows lets the activation page react.
        ActivatorInputWifiManager.quit(page, null, "Home", "secret1", InputWifiClickTypeEnum.CONFIRM)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Home", device.meta["wifi_ssid"])
        // The title string is filled with 1 and 1 for the single device in this batch.
        assertEquals(app.getString(R.string.thing_activator_wifichannel_activation, 1, 1),
            page.findViewById<TextView>(R.id.tvTitle).text.toString())
        page.findViewById<TextView>(R.id.tvRight).performClick()
        assertEquals(1, told)
    }
}
