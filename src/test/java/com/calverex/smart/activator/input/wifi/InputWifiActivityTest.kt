/*
 * Starts the Wi-Fi input page through ActivatorInputWifiManager from a blank activity and plays it
 * in Robolectric. The launch starts InputWifiActivity for a result. Each test builds that page
 * from the recorded intent, acts on it and reads what the callback got. Confirm must hand back the
 * typed network and password. Back on the manual page, which opens first when openManualPage is
 * set, must hand back CANCEL and finish the page.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.os.Looper
import android.view.View
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The pairing flow asks for the router's network on the Wi-Fi input page: the network and password
 * typed there come back to the flow's callback when the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class InputWifiActivityTest {

    @Test
    fun typedNetworkAndPasswordComeBackOnConfirm() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Stays null until the callback runs, so a missing call fails the final comparison.
        var answer: Triple<String?, String?, InputWifiClickTypeEnum>? = null
        ActivatorInputWifiManager.launchInputWifi(caller, InputWifiParams(), object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                answer = Triple(ssid, password, clickType)
            }
        })
        // The intent is only recorded by the shadow and no result is passed back to the caller, so
        // the answer reaches the callback from the page itself.
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        assertEquals(InputWifiActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(InputWifiActivity::class.java, started).setup().get()
        // Lets work posted during setup finish before the view is filled in.
        shadowOf(Looper.getMainLooper()).idle()
        val wifiView = page.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        wifiView.setSsid("HomeNet")
        wifiView.setPassword("secret123")
        // Confirm is what sends the typed values along with CONFIRM.
        page.findViewById<View>(R.id.tvConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Triple("HomeNet", "secret123", InputWifiClickTypeEnum.CONFIRM), answer)
    }

    @Test
    fun backOnTheManualPageOpenedFirstLeavesTheFlowAsCancel() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: InputWifiClickTypeEnum? = null
        ActivatorInputWifiManager.launchInputWifi(caller, InputWifiParams().apply { openManualPage = true }, object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                answer = clickType
            }
        })
        val page = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The left icon in the top bar acts as the page's back action here.
        page.findViewById<View>(R.id.leftActionIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InputWifiClickTypeEnum.CANCEL, answer)
        // Cancel both reports to the callback and closes the page.
        assertTrue(page.isFinishing)
    }
}
