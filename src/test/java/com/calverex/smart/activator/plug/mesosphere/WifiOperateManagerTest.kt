/*
 * Checks the Wi-Fi change entry of ThingDeviceActivatorManager. startWifiChangeOperate launches
 * InputWifiActivity for a result from the calling activity, and the SSID and password confirmed on
 * that page reach the caller's lambda. The page is built by hand from the intent the caller
 * started. Its input view is filled and the main looper drained, so the result is delivered before
 * the assertion.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Looper
import android.view.View
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Another bundle moves a device to a new Wi-Fi network: the activator's Wi-Fi operate manager opens
 * the Wi-Fi input page and hands the typed network and password back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class WifiOperateManagerTest {

    @Test
    fun theNetworkTypedForADeviceComesBackToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Stays null unless the lambda runs, in which case the final assertion fails showing null.
        var answer: Pair<String, String>? = null
        // The second argument is null here, and the page must still open.
        ThingDeviceActivatorManager.getWifiOperateManager().startWifiChangeOperate(caller, null) { ssid, pwd ->
            answer = Pair(ssid, pwd)
        }
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        assertEquals(InputWifiActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(InputWifiActivity::class.java, started).setup().get()
        // Lets the work posted while the page started run before its views are filled.
        shadowOf(Looper.getMainLooper()).idle()
        val wifiView = page.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        wifiView.setSsid("Office")
        wifiView.setPassword("pa55word")
        page.findViewById<View>(R.id.tvConfirm).performClick()
        // The answer reaches the lambda only after the tasks queued by the confirm click have run.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Pair("Office", "pa55word"), answer)
    }
}
