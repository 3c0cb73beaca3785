package com.calverex.smart.activator.search.result

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.activator.PhoneWifi
import com.calverex.smart.activator.device.guide.ui.activity.CameraConfigHelpActivity
import com.calverex.smart.activator.device.guide.ui.activity.CheckBoxDetailActivity
import com.calverex.smart.activator.device.guide.ui.activity.DeviceCameraConfigActivity
import com.calverex.smart.activator.input.wifi.InputWifiActivity
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView
import com.calverex.smart.activator.device.guide.ui.activity.HotspotConnectActivity
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.os.Looper
import androidx.fragment.app.Fragment
import com.calverex.basic.split.LargeScreen
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentWifiInputBinding
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity
import com.calverex.smart.activator.device.guide.ui.fragment.WifiInputFragment
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepModeFragment
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetStepModeBinding
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.search.result.ui.adapter.SearchDeviceListAdapter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import org.robolectric.shadows.ShadowDialog
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Wi-Fi pairing from the add-device page: a Wi-Fi socket's guide takes the router's network, the result
 * page sends it to the devices in pairing mode (EZ) and the one that accepts the password joins the home;
 * a wired gateway's guide leads to the result page, which finds it on the phone's network (WN) and pairs it;
 * a Zigbee sensor's guide, for the home's gateway the user picks, leads to the result page, where the gateway
 * finds it and pairs it under itself.
 */
@RunWith(RobolectricTestRunner::class)
class WifiPairingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        CloudActivator.leavePairingMode("ez-0001")
        CloudActivator.leavePairingMode("ez-0002")
        CloudActivator.leavePairingMode("ap-0001")
        CloudActivator.leavePairingMode("ap-0002")
        CloudActivator.leavePairingMode("zb-0001")
        CloudActivator.leavePairingMode("qc-0001")
        CloudActivator.leavePairingMode("wn-0001")
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        // the SDK's application is the home SDK's again, as for the tests that set none
        ThingSdk.init(null)
    }

    private fun <T> bindingOf(f: Fragment): T {
        val field = f.javaClass.getDeclaredField("binding")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return field.get(f) as T
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    private lateinit var app: android.app.Application
    private var homeId = 0L
    /** the home's Zigbee gateway, when the test asked for one */
    private var hub: DeviceBean? = null

    /**
     * Signs up with a home (after [before]; with a Zigbee gateway if [gateway]), then taps a product on the add-device page
     * (by default the Wi-Fi socket, the first category's first product): its guide opens on the network step. A Zigbee
     * product's guide opens for the gateway picked.
     */
    private fun openTheSocketGuide(category: Int = 0, product: Int = 1, gateway: Boolean = false, before: () -> Unit = {}): Pair<ActivatorResetActivity, Fragment> {
        app = RuntimeEnvironment.getApplication()
        ThingSdk.init(app)
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        before()
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "wifi@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        homeId = home.homeId
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        if (gateway) {
            hub = LocalCloud.get(app).bindDevice(home.homeId, 0, "Hub", "gateway_wired", 1).apply { capability = capability or (1 shl 2) }
            ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean?) = Unit
                override fun onError(errorCode: String?, errorMsg: String?) = Unit
            })
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device"))
        val page = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        idle()
        val left = page.findViewById<RecyclerView>(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_left)!!
        left.measure(0, 0)
        left.layout(0, 0, 300, 1920)
        left.findViewHolderForAdapterPosition(category)!!.itemView.performClick()
        idle()
        val right = page.findViewById<RecyclerView>(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_right)!!
        right.measure(0, 0)
        right.layout(0, 0, 1080, 1920)
        right.findViewHolderForAdapterPosition(product)!!.itemView.performClick()
        idle()
        if (gateway) {
            val gateways = (ShadowDialog.getLatestDialog() as BottomChooseGatewayDialog)
                .findViewById<RecyclerView>(com.calverex.smart.activator.ui.kit.R.id.recyclerview)!!
            gateways.measure(0, 0)
            gateways.layout(0, 0, 1080, 1920)
            gateways.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
        }
        val guide = Robolectric.buildActivity(ActivatorResetActivity::class.java, shadowOf(page).nextStartedActivity)
            .setup().get()
        idle()
        return guide to guide.supportFragmentManager.fragments.first { it is NavHostFragment }
    }

    /** The pairing pages take in-page steps at least half a second apart (the user reads meanwhile). */
    private fun userReads() = Thread.sleep(600)

    /** The router's network is typed and confirmed: the reset steps show. */
    private fun typeTheNetwork(host: Fragment, password: String = "wifi-secret") {
        val binding = bindingOf<ActivatorFragmentWifiInputBinding>(host.all().first { it is WifiInputFragment })
        binding.viewWifiInput.ssid = "Home Wi-Fi"
        binding.viewWifiInput.password = password
        userReads()
        binding.btnConfirm.performClick()
        idle()
    }

    /** Each reset step is confirmed, then next, until the guide opens the next page (or leaves its steps). */
    private fun goThroughTheSteps(host: Fragment): Intent? {
        var started = shadowOf(app).nextStartedActivity
        repeat(10) {
            if (started != null) return@repeat
            val step = host.all().firstOrNull { it is DeviceResetStepModeFragment && it.isResumed } ?: return null
            val b = bindingOf<ActivatorFragmentDeviceResetStepModeBinding>(step)
            if (!b.tvNext.isEnabled) b.llCb.performClick()
            userReads()
            b.tvNext.performClick()
            idle()
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    /** The result page pairs what it finds. */
    private fun resultPage(started: Intent, seconds: Long = 10): SearchResultActivity {
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        userReads()
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return result
    }

    /** The rows the result page shows. */
    private fun SearchResultActivity.rows(): List<ThingDisplayActiveBean> =
        (findViewById<RecyclerView>(R.id.rvDeviceList)!!.adapter as SearchDeviceListAdapter).mDataList

    private fun joined(uuid: String) = LocalCloud.get(app).home(homeId).deviceList.firstOrNull { it.uuid == uuid }

    @Test
    fun aSocketInEzModeJoinsTheHomeWithTheTypedNetwork() {
        val (_, host) = openTheSocketGuide()
        CloudActivator.putInPairingMode("ez-0001", "socket_wifi", "Desk socket", "EZ").routerPassword = "wifi-secret"
        typeTheNetwork(host)
        val rows = resultPage(goThroughTheSteps(host)!!).rows()

        // the scan found the socket; the list paired it into the current home
        assertTrue(rows.any { it.deviceName == "Desk socket" && it.isActiveSuccess })
        assertEquals("Desk socket", joined("ez-0001")!!.name)
    }

    @Test
    fun aScanThatFindsNothingEndsOnTheFailurePageWhenItsTimeIsUp() {
        val (_, host) = openTheSocketGuide()
        typeTheNetwork(host)
        // no device is in pairing mode: the page's scan runs its 120 s and finds none
        val result = resultPage(goThroughTheSteps(host)!!, seconds = 130)

        val nav = result.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        assertEquals(R.id.fragment_search_failure, nav.navController.currentDestination!!.id)
        assertTrue(LocalCloud.get(app).home(homeId).deviceList.none { it.name == "Desk socket" })
    }

    @Test
    fun aResetStepsConfirmBoxOpensItsExplanation() {
        // the Wi-Fi switch (after the socket group's header and products, the switch group's header): its reset
        // step asks to tick that the device is ready
        val (_, host) = openTheSocketGuide(product = 4)
        typeTheNetwork(host)
        val step = host.all().first { it is DeviceResetStepModeFragment && it.isResumed }
        val tip = bindingOf<ActivatorFragmentDeviceResetStepModeBinding>(step).tvCbTip
        val text = tip.text as android.text.Spanned
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(tip)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CheckBoxDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(CheckBoxDetailActivity::class.java, started).setup().get()
        assertEquals("Hold the switch for 5 seconds until its light blinks fast",
            detail.findViewById<TextView>(com.calverex.smart.activator.device.guide.R.id.tv_content)!!.text.toString())
    }

    @Test
    fun socketsRefusingThePasswordWaitUntilTheRightOneIsTyped() {
        val (_, host) = openTheSocketGuide()
        CloudActivator.putInPairingMode("ez-0001", "socket_wifi", "Desk socket", "EZ").routerPassword = "wifi-secret"
        CloudActivator.putInPairingMode("ez-0002", "socket_wifi", "Bed socket", "EZ").routerPassword = "wifi-secret"
        typeTheNetwork(host, "wrong-secret")
        val result = resultPage(goThroughTheSteps(host)!!)

        // the sockets' router refused the password: their pairing pauses and the network page opens again, for one socket at a time
        assertTrue(result.rows().any { it.deviceState == ThingDeviceStateEnum.DEVICE_PAUSE_STATE })
        assertNull(joined("ez-0001"))
        assertNull(joined("ez-0002"))
        // the phone's last Wi-Fi scan saw no networks
        shadowOf(app.getSystemService(android.content.Context.WIFI_SERVICE) as WifiManager).setScanResults(emptyList())
        repeat(2) {
            val retype = shadowOf(app).nextStartedActivity
            assertEquals(InputWifiActivity::class.java.name, retype.component!!.className)
            val page = Robolectric.buildActivity(InputWifiActivity::class.java, retype).setup().get()
            idle()
            val network = page.findViewById<WifiChooseAndInputPasswordView>(com.calverex.smart.activator.input.wifi.R.id.chooseAndInputWifiView)!!
            network.setSsid("Home Wi-Fi")
            network.setPassword("wifi-secret")
            page.findViewById<View>(com.calverex.smart.activator.input.wifi.R.id.tvConfirm)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }

        assertTrue(result.rows().filter { it.deviceName != null }.all { it.isActiveSuccess })
        assertEquals("Desk socket", joined("ez-0001")!!.name)
        assertEquals("Bed socket", joined("ez-0002")!!.name)
    }

    /** The guide's way switch picks the hotspot (AP) way; after the steps the phone joins the hotspot of ap-0001: the result page. */
    private fun pairThroughTheHotspot(guide: ActivatorResetActivity, host: Fragment): SearchResultActivity {
        guide.findViewById<View>(com.calverex.smart.activator.device.guide.R.id.tvChange)!!.performClick()
        val ways = shadowOf(app).latestPopupWindow.contentView
            .findViewById<RecyclerView>(com.calverex.smart.activator.device.guide.R.id.rvChangeConfigWay)!!
        ways.measure(0, 0)
        ways.layout(0, 0, 1080, 1920)
        ways.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val hotspotPage = goThroughTheSteps(host)!!
        assertEquals(HotspotConnectActivity::class.java.name, hotspotPage.component!!.className)

        // the phone joins the device's hotspot and comes back to the page
        val hotspot = Robolectric.buildActivity(HotspotConnectActivity::class.java, hotspotPage).setup()
        PhoneWifi.joined(app, "SmartLife-0001", SupplicantState.COMPLETED, NetworkInfo.State.CONNECTED)
        idle()
        hotspot.pause().resume()
        idle()
        return resultPage(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theHotspotWayPairsTheSocketOnceThePhoneJoinsItsHotspot() {
        val (guide, host) = openTheSocketGuide()
        CloudActivator.putInPairingMode("ap-0001", "socket_wifi", "Hall socket", "AP").routerPassword = "wifi-secret"
        CloudActivator.putInPairingMode("ap-0002", "socket_wifi", "Porch socket", "AP").routerPassword = "wifi-secret"
        typeTheNetwork(host)
        val rows = pairThroughTheHotspot(guide, host).rows()

        assertTrue(rows.any { it.deviceName == "Hall socket" && it.isActiveSuccess })
        assertEquals("Hall socket", joined("ap-0001")!!.name)
        assertNull("the socket whose hotspot the phone is not on", joined("ap-0002"))
        assertNull("the EZ way was not used", joined("ez-0001"))
    }

    @Test
    fun aSocketThatAnotherAccountHoldsEndsOnTheAlreadyBoundPage() {
        val (guide, host) = openTheSocketGuide(before = {
            // a neighbour's account holds the socket in its home
            val held = DevOfflineReminderServiceTest.userWithDevice(app, "neighbour@example.com")
            LocalCloud.get(app).run {
                device(held.devId).uuid = "ap-0001"
                homeOf(held.devId).name = "Next door"
                save()
            }
        })
        CloudActivator.putInPairingMode("ap-0001", "socket_wifi", "Hall socket", "AP").routerPassword = "wifi-secret"
        typeTheNetwork(host)
        val result = pairThroughTheHotspot(guide, host)

        // the cloud refused it (207302): the page names the other home and leads back home
        val nav = result.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        assertEquals(R.id.fragment_search_device_exist, nav.navController.currentDestination!!.id)
        assertEquals(app.getString(R.string.thing_activator_device_in_other_family, "Next door"),
            result.findViewById<TextView>(R.id.content)!!.text.toString())
        val back = result.findViewById<TextView>(R.id.tvCheck)!!
        assertEquals(app.getString(R.string.thing_activator_backHome), back.text.toString())
        assertNull(joined("ap-0001"))
        back.performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun aCameraPairsWithTheCodeThePageShows() {
        // Video Surveillance: the Smart Camera, paired by the code it reads (QC) first
        val (_, host) = openTheSocketGuide(category = 3)
        CloudActivator.putInPairingMode("qc-0001", "camera_qr", "Door camera", "QC").routerPassword = "wifi-secret"
        // its reset steps first, then the network
        assertNull(goThroughTheSteps(host))
        typeTheNetwork(host)
        val codePage = shadowOf(app).nextStartedActivity
        assertEquals(DeviceCameraConfigActivity::class.java.name, codePage.component!!.className)
        val camera = Robolectric.buildActivity(DeviceCameraConfigActivity::class.java, codePage).setup().get()
        idle()
        val code = camera.findViewById<ImageView>(com.calverex.smart.activator.device.guide.R.id.iv_qrcode)!!
        assertNotNull("the page shows the code with the network and token", code.drawable)
        // its help tells how to hold the code before the lens
        camera.findViewById<View>(com.calverex.smart.activator.device.guide.R.id.tv_txt_help)!!.performClick()
        val help = Robolectric.buildActivity(CameraConfigHelpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(com.calverex.smart.activator.device.guide.R.string.thing_activator_qc_help_title),
            help.findViewById<TextView>(com.calverex.smart.activator.device.guide.R.id.tv_help_title)!!.text.toString())

        // the camera read the code and beeped: the user goes on
        camera.findViewById<View>(com.calverex.smart.activator.device.guide.R.id.btn_confirm)!!.performClick()
        idle()
        val rows = resultPage(shadowOf(app).nextStartedActivity).rows()

        assertTrue(rows.any { it.deviceName == "Door camera" && it.isActiveSuccess })
        assertEquals("Door camera", joined("qc-0001")!!.name)
    }

    @Test
    fun aWiredGatewayOnTheNetworkIsFoundAndPaired() {
        // Gateway: the Wired Gateway, paired over the phone's network (WN)
        val (_, host) = openTheSocketGuide(category = 4)
        CloudActivator.putInPairingMode("wn-0001", "gateway_wired", "Hall gateway", "WN")
        val rows = resultPage(goThroughTheSteps(host)!!).rows()

        assertTrue(rows.any { it.deviceName == "Hall gateway" && it.isActiveSuccess })
        assertEquals("Hall gateway", joined("wn-0001")!!.name)
    }

    @Test
    fun turningThePhoneOnTheResetStepsLeavesNoListenerOfTheOldGuideBehind() {
        val (guide, host) = openTheSocketGuide()
        typeTheNetwork(host)
        val listeners = LargeScreen::class.java.getDeclaredField("SafeSizeOnChangeList")
            .apply { isAccessible = true }.get(null) as List<*>
        val before = listeners.size
        // the phone is turned: the guide is made anew, its reset steps with it
        guide.recreate()
        idle()
        assertEquals(before, listeners.size)
    }

    @Test
    fun aZigbeeSensorJoinsUnderThePickedGateway() {
        // Security: the Door Sensor (Zigbee), for the home's gateway
        val (_, host) = openTheSocketGuide(category = 2, gateway = true)
        CloudActivator.putInPairingMode("zb-0001", "sensor_zigbee", "Door sensor", "ZIGBEE")
        val rows = resultPage(goThroughTheSteps(host)!!).rows()

        assertTrue(rows.any { it.deviceName == "Door sensor" && it.isActiveSuccess })
        assertEquals(hub!!.devId, joined("zb-0001")!!.parentId)
    }
}
