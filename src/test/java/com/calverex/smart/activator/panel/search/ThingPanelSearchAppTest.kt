/*
 * Tests the gateway pages by building a signed-in home through homeWithGateway and opening each
 * page through open. open routes from a bare activity with the gateway's id under gwId. Each test
 * then lets the main looper run for a fixed span of looper time. Devices to be found are put in
 * pairing mode through CloudActivator beforehand, and results are read both from the pages' views
 * and from the home's device list. tearDown ends the cloud session after every test, so each test
 * signs in again through the helper.
 */
package com.calverex.smart.activator.panel.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.panel.search.lightning.activity.DeviceLightningConfigActivity
import com.calverex.smart.activator.panel.search.lightning.activity.LightningDeviceBindActivity
import com.calverex.smart.activator.panel.search.sub.help.SubDeviceConfigHelpListActivity
import com.calverex.smart.activator.panel.search.sub.search.SubDeviceConfigSearchActivity
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.room.SubDeviceSelectRoomActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The gateway pages of ThingPanelSearchApp: the sub-device search (route device_only_search_config_gw_sub)
 * pairs a Zigbee sensor under the gateway and "done" opens the pairing result; the help list
 * (device_gw_sub_device_help_list) shows the products the gateway pairs; the lightning search
 * (config_lightning_search_config) finds a nearby Wi-Fi device and its bind page pairs it.
 */
@RunWith(RobolectricTestRunner::class)
class ThingPanelSearchAppTest {

    @After
    fun tearDown() {
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    /** A signed-in user's current home with a lamp and a gateway "Hub" (wired by default); the gateway is answered. */
    private fun homeWithGateway(productId: String = "gateway_wired"): DeviceBean {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize()
        // Signs in a user with one device, the lamp; the lamp's home is the one the gateway joins.
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "gateway@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        // Makes that home the current one through the relation service before the gateway is
        // bound.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        // Returns the bound gateway bean. Only the product id differs between callers: wired by
        // default, gateway_wifi for the room test.
        return LocalCloud.get(app).bindDevice(home.homeId, 0, "Hub", productId, 0)
    }

    private fun open(route: String, gateway: DeviceBean): Intent {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The gateway's devId travels in the route's bundle under gwId; the next activity the
        // caller started is returned for the test to build.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, route, Bundle().apply { putString("gwId", gateway.devId) }))
        return shadowOf(caller).nextStartedActivity
    }

    @Test
    fun aSubDeviceInPairingModeJoinsUnderTheGatewayAndShows() {
        val gateway = homeWithGateway()
        val home = LocalCloud.get(RuntimeEnvironment.getApplication()).homeOf(gateway.devId)
        // Two devices wait to pair, one Zigbee and one Bluetooth, so the counts below show which
        // one the gateway search takes.
        CloudActivator.putInPairingMode("zb-0001", "sensor_zigbee", "Door sensor", "ZIGBEE")
        CloudActivator.putInPairingMode("ble-0002", "plug_ble", "Plug", "BLE")

        val page = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, open("device_only_search_config_gw_sub", gateway))
            .setup().get()
        // Five seconds of looper time let the search find and pair the waiting device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // single fails if the sensor is missing or appears more than once.
        val sensor = home.deviceList.single { it.name == "Door sensor" }
        assertEquals(gateway.devId, sensor.parentId)
        // the lamp, the gateway and the sensor: the Bluetooth plug does not hear the gateway
        assertEquals(3, home.deviceList.size)
        // The page's tip counts one found device, the sensor.
        assertEquals("1 device(s) found", page.findViewById<TextView>(R.id.tvConfigFreeTip).text.toString())
        val done = page.findViewById<View>(R.id.btnComplete)
        assertEquals(View.VISIBLE, done.visibility)
        // Done is pressed only after it is checked to be visible; the next activity the page
        // starts must be the pairing result.
        done.performClick()
        assertEquals(SearchResultActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** On a narrow screen four sub-devices leave no free place for the last: all are still counted. */
    @Test
    @Config(qualifiers = "w100dp-h480dp")
    fun subDevicesBeyondTheFreePlacesAreCounted() {
        // The qualifiers give this test alone a screen 100 dp wide and 480 dp tall.
        val gateway = homeWithGateway()
        // zb-001$it over 1..4 gives zb-0011, zb-0012, zb-0013 and zb-0014.
        val uuids = (1..4).map { "zb-001$it" }
        uuids.forEach { CloudActivator.putInPairingMode(it, "sensor_zigbee", "Sensor $it", "ZIGBEE") }
        // The finally block takes all four out of pairing mode even when the assertion fails, so
        // later tests do not find them.
        try {
            val page = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, open("device_only_search_config_gw_sub", gateway))
                .setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals("4 device(s) found", page.findViewById<TextView>(R.id.tvConfigFreeTip).text.toString())
        } finally {
            uuids.forEach { CloudActivator.leavePairingMode(it) }
        }
    }

    @Test
    fun tryingAgainAfterATimeoutShowsTheSameRipples() {
        val gateway = homeWithGateway()
        val page = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, open("device_only_search_config_gw_sub", gateway))
            .setup().get()
        val ripples = page.findViewById<android.view.ViewGroup>(R.id.mRippleView)
        // Number of ripple views before the timeout: the baseline the retry must keep.
        val shown = ripples.childCount
        // nothing is in pairing mode: the search times out and the user tries again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        // latestPopupWindow is the last popup shown in the app, here the one the timeout opened.
        // Pressing its try-again button must leave the ripple container with the same number of
        // children, not add a second set.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(com.calverex.smart.activator.ui.kit.R.id.btn_try_again).performClick()
        assertEquals(shown, ripples.childCount)
    }

    @Test
    fun aFractionalTimeoutStillOpensTheSubDeviceSearch() {
        val gateway = homeWithGateway()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The timeout goes in as a Double, 90.0, instead of a whole number, and the route must
        // still start the search page.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "device_only_search_config_gw_sub",
            Bundle().apply { putString("gwId", gateway.devId); putDouble("timeout", 90.0) }))
        assertEquals(SubDeviceConfigSearchActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
    }

    @Test
    fun subDevicesOfAGatewayThatTakesRoomsGetARoomBeforeTheResult() {
        // a Wi-Fi gateway: its product takes rooms for the sub-devices it pairs
        val gateway = homeWithGateway("gateway_wifi")
        val home = LocalCloud.get(RuntimeEnvironment.getApplication()).homeOf(gateway.devId)
        CloudActivator.putInPairingMode("zb-0003", "sensor_zigbee", "Motion sensor", "ZIGBEE")
        val search = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, open("device_only_search_config_gw_sub", gateway))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Done is pressed after the sensor has paired under the Wi-Fi gateway.
        search.findViewById<View>(R.id.btnComplete).performClick()

        // the gateway's sub-devices take a room: the room page comes first, the home's first room chosen
        val pick = shadowOf(search).nextStartedActivity
        assertEquals(SubDeviceSelectRoomActivity::class.java.name, pick.component!!.className)
        val rooms = Robolectric.buildActivity(SubDeviceSelectRoomActivity::class.java, pick).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The room list is laid out by hand, because RecyclerView binds rows only in layout. No
        // row is clicked before Done.
        val list = rooms.findViewById<RecyclerView>(com.calverex.smart.activator.search.result.R.id.rcv_room_groups)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        rooms.findViewById<View>(com.calverex.smart.activator.search.result.R.id.btnDone).performClick()
        val result = shadowOf(rooms).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, result.component!!.className)
        // The result page gets the devices to show as a serializable list under
        // display_device_list; the cast is unchecked because the element type is erased at run
        // time.
        @Suppress("UNCHECKED_CAST")
        val shown = result.getSerializableExtra("display_device_list") as List<ThingDisplayActiveBean>
        // single also checks that the result lists just one device.
        assertEquals("Motion sensor", shown.single().deviceName)
        val hall = home.rooms.first()
        assertEquals(hall.name, shown.single().deviceRoomName)
        // The chosen room is also left in ActivatorContext's mCurrentRoomId, which the test reads
        // directly after the pages have run.
        assertEquals(hall.roomId, ActivatorContext.mCurrentRoomId)
    }

    @Test
    fun theHelpListShowsTheSubDeviceProductsOfTheGatewayAndOpensTheirHelp() {
        val gateway = homeWithGateway()
        val page = Robolectric.buildActivity(SubDeviceConfigHelpListActivity::class.java, open("device_gw_sub_device_help_list", gateway))
            .setup().get()
        // idle runs only the tasks already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<RecyclerView>(R.id.rv)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // !! fails the test if the first row was not bound by the layout above.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Door Sensor (Zigbee)", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.performClick()
        // The help row opens a page whose Uri extra is the help address ending in the row's
        // product id, sensor_zigbee.
        assertEquals("http://localhost/help/pairing/sensor_zigbee", shadowOf(page).nextStartedActivity.getStringExtra("Uri"))
    }

    @Test
    fun aLightningDeviceFoundNearbyIsPairedIntoTheHome() {
        val gateway = homeWithGateway()
        val home = LocalCloud.get(RuntimeEnvironment.getApplication()).homeOf(gateway.devId)
        CloudActivator.putInPairingMode("lt-0001", "light_wifi", "Ceiling light", "LIGHTNING")
        val search = Robolectric.buildActivity(DeviceLightningConfigActivity::class.java, open("config_lightning_search_config", gateway))
            .setup().get()
        // The found count is read after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1 device(s) found", search.findViewById<TextView>(R.id.tvConfigFreeTip).text.toString())

        search.findViewById<View>(R.id.btnComplete).performClick()
        // Done on the search page starts the bind page, which is built here from that intent.
        val bind = Robolectric.buildActivity(LightningDeviceBindActivity::class.java, shadowOf(search).nextStartedActivity)
            .setup().get()
        // Three seconds of looper time let the bind finish before the home and the tip are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // last() expects the new light to be appended at the end of the home's device list.
        assertEquals("Ceiling light", home.deviceList.last().name)
        assertEquals("1 added, 0 not added", bind.findViewById<TextView>(R.id.tv_add_tip).text.toString())
    }
}
