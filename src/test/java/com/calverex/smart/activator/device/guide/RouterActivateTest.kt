/*
 * Robolectric tests of router and 4G gateway pairing through the hotspot page. homeAndToken signs
 * up a user with a device, makes that device's home current, and fetches a pairing token for the
 * home through the activator core kit. Each test then puts a device in pairing mode and starts
 * HotspotConnectActivity with that token and a config mode. It steps the page with clicks and
 * pause/resume, and passes the started result intent to resultPage. The test passes when the local
 * cloud lists the device under its pairing name in that home. tearDown takes both uuids out of
 * pairing mode, ends the session and gives ThingSdk null.
 */
package com.calverex.smart.activator.device.guide

import android.app.Activity
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import com.calverex.smart.activator.PhoneWifi
import android.os.Looper
import android.view.View
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.ui.activity.HotspotConnectActivity
import com.calverex.smart.activator.device.guide.ui.activity.RouterActivateActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A broadband router's pairing: the hotspot page (the phone joins the router's hotspot and comes back), the
 * router's WAN types (DHCP first), then the result page pairs the router into the current home; a 4G gateway's
 * hotspot page asks for the APN first, which the gateway takes with the token.
 */
@RunWith(RobolectricTestRunner::class)
class RouterActivateTest {

    /**
     * Advances the paused main looper by the given number of seconds, running every task due
     * within that time.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @After
    fun tearDown() {
        // Runs after each test, failed ones included, so neither device stays in pairing mode into
        // the other test.
        CloudActivator.leavePairingMode("rt-0001")
        CloudActivator.leavePairingMode("4g-0001")
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        // ThingSdk is handed null here, after homeAndToken handed it the application.
        ThingSdk.init(null)
    }

    /**
     * A getter, so the application is fetched on each access rather than held across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A signed-in user's current home (its id) and a pairing token for it. */
    private fun homeAndToken(user: String): Pair<Long, String?> {
        ThingSdk.init(app)
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // Reuses another test class's helper to get a signed-in user with a device. That device's
        // home is where the router or gateway must appear.
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, user)
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        // The token arrives through a callback, so it is kept in a var. On an error it stays null,
        // and that null is passed on to the hotspot page.
        var token: String? = null
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(home.homeId, object : IResultResponse<String> {
            override fun onSuccess(result: String?) { token = result }
            override fun onError(errorCode: String?, errorMessage: String?) = Unit
        })
        // One second of looper time lets the token callback run before the pair is returned.
        idleFor(1)
        return home.homeId to token
    }

    /** The result page that [started] opens pairs what it hears. */
    private fun resultPage(started: android.content.Intent) {
        // Checks that the intent is for SearchResultActivity, waits 600 ms of real time, builds
        // the page, then gives it ten seconds of looper time to pair.
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        Thread.sleep(600)
        Robolectric.buildActivity(SearchResultActivity::class.java, started).setup()
        idleFor(10)
    }

    @Test
    fun aCellularGatewayTakesTheTypedApnThroughItsHotspotAndJoinsTheHome() {
        val (homeId, token) = homeAndToken("cellular@example.com")
        // The gateway's router password is "apn-secret", the same value typed into the APN
        // password field below.
        CloudActivator.putInPairingMode("4g-0001", "gateway_4g", "Cellular gateway", "4G").routerPassword = "apn-secret"

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The SSID and password are empty here. The token and the THING_4G_GW type are the
        // arguments the gateway needs, and 0 and false are passed as in the router test.
        HotspotConnectActivity.actionStart(caller, "", "", token, "", "", ConfigModeEnum.THING_4G_GW.type, 0, false)
        val hotspot = Robolectric.buildActivity(HotspotConnectActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        // the APN page first
        hotspot.get().findViewById<android.widget.EditText>(R.id.et_commpany)!!.setText("Carrier")
        hotspot.get().findViewById<android.widget.EditText>(R.id.et_apnname)!!.setText("internet")
        hotspot.get().findViewById<android.widget.EditText>(R.id.et_usename)!!.setText("user")
        hotspot.get().findViewById<android.widget.EditText>(R.id.et_pwd)!!.setText("apn-secret")
        hotspot.get().findViewById<View>(R.id.btn_next)!!.performClick()
        idleFor(1)
        // then the gateway's hotspot: the phone joins it and comes back to the page
        PhoneWifi.joined(app, "SmartLife-4G01", SupplicantState.COMPLETED, NetworkInfo.State.CONNECTED)
        idleFor(1)
        // pause().resume() runs the page's onPause and onResume, as a return from another app
        // would.
        hotspot.pause().resume()
        idleFor(1)
        resultPage(shadowOf(app).nextStartedActivity)

        // first throws if no device in the home has uuid "4g-0001", so this line also checks that
        // the gateway joined.
        assertEquals("Cellular gateway", LocalCloud.get(app).home(homeId).deviceList.first { it.uuid == "4g-0001" }.name)
    }

    @Test
    fun aRouterTakesItsFirstWanTypeAndJoinsTheHome() {
        val (homeId, token) = homeAndToken("router@example.com")
        CloudActivator.putInPairingMode("rt-0001", "gateway_wifi", "Home router", "ROUTER")

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The router, unlike the gateway, gets the home Wi-Fi's SSID and password along with the
        // token and the ROUTER_BOARDBAND type.
        HotspotConnectActivity.actionStart(caller, "Home Wi-Fi", "wifi-secret", token, "", "",
            ConfigModeEnum.ROUTER_BOARDBAND.type, 0, false)
        val hotspot = Robolectric.buildActivity(HotspotConnectActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        // the user goes to the Wi-Fi settings, joins the router's hotspot and comes back
        hotspot.get().findViewById<View>(R.id.btn_next)!!.performClick()
        // The second btn_next click, after the resume, starts RouterActivateActivity, as the
        // assertion below checks.
        hotspot.pause().resume()
        hotspot.get().findViewById<View>(R.id.btn_next)!!.performClick()
        idleFor(1)
        val activate = shadowOf(app).nextStartedActivity
        assertEquals(RouterActivateActivity::class.java.name, activate.component!!.className)

        val types = Robolectric.buildActivity(RouterActivateActivity::class.java, activate).setup().get()
        // Five seconds of looper time let the page load its WAN types. The activate click then
        // takes the one first in the list, which is DHCP per the class comment.
        idleFor(5)
        types.findViewById<View>(R.id.btn_activate)!!.performClick()
        idleFor(5)
        resultPage(shadowOf(app).nextStartedActivity)

        assertEquals("Home router", LocalCloud.get(app).home(homeId).deviceList.first { it.uuid == "rt-0001" }.name)
    }
}
