/*
 * Exercises the entrance's routes against the in-memory cloud. Each test makes a signed-in user's
 * home current, fires one route from a blank activity, then checks the cloud's device list, the
 * activity the caller started, or a toast. Devices waiting to pair are registered with
 * CloudActivator beforehand. tearDown takes nb-0001 out of pairing mode, ends the cloud session
 * and resets ThingSdk, so the next test starts from nothing.
 */
package com.calverex.smart.activator.home

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The pairing bundle's other entries (ActivatorEntranceApp): a cellular device added by its uuid
 * (device_scan_add) joins the current home and the home screen hears it; an offline device's
 * reconnect (device_offline_reconnect) opens its product's pairing guide; a scanned cellular label
 * (scan_dev_config) is paired once the cloud parsed it; a gateway's sub-device product
 * (device_gw_sub_config) opens its guide for that gateway.
 */
@RunWith(RobolectricTestRunner::class)
class EntranceRoutesTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, pass or fail, so nb-0001 is not still waiting to pair in a later
     * test.
     */
    @After
    fun tearDown() {
        CloudActivator.leavePairingMode("nb-0001")
        LocalCloud.get(app).endSession()
        ThingSdk.init(null)
    }

    /**
     * Order matters here: both SDKs and the wrapper are set up before the helper creates a user
     * with one device, and that device's home is then made the current relation, which is the home
     * the routes pair into.
     */
    private fun currentHome(): HomeBean {
        ThingSdk.init(app)
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "entrance@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        return home
    }

    /**
     * Fires the route from a fresh activity, then advances the main looper's clock by five seconds
     * so that delayed work the route posts runs. The caller is returned because its shadow holds
     * the started intent and its finishing state.
     */
    private fun route(name: String, extras: Bundle): Activity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, name, extras))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return caller
    }

    @Test
    fun aCellularDeviceAddedByItsUuidJoinsTheHome() {
        val home = currentHome()
        val heard = ArrayList<String>()
        // Records the ids announced as added and, for a panel opening, the id prefixed by panel,
        // so the order of the two events can be asserted.
        val listener = object : IThingDeviceActiveListener {
            override fun onDevicesAdd(devIds: List<String>) { heard.addAll(devIds) }
            override fun onRoomDataUpdate() {}
            override fun onOpenDevicePanel(devId: String) { heard.add("panel $devId") }
        }
        ThingDeviceActivatorManager.addListener(listener)
        CloudActivator.putInPairingMode("nb-0001", "socket_wifi", "Meter", "NB")
        // The listener is removed in finally, so it does not stay registered with the manager
        // after a failed assertion.
        try {
            val caller = route("device_scan_add", Bundle().apply { putString("uuid", "nb-0001") })

            val meter = LocalCloud.get(app).home(home.homeId).deviceList.single { it.uuid == "nb-0001" }
            assertEquals("Meter", meter.name)
            // The device's id must be heard as added first and its panel opened after, each
            // exactly once.
            assertEquals(listOf(meter.devId, "panel ${meter.devId}"), heard)
            assertEquals(true, caller.isFinishing)
        } finally {
            ThingDeviceActivatorManager.removeListener(listener)
        }
    }

    @Test
    fun anUnknownUuidAddsNothingAndSaysWhy() {
        val home = currentHome()
        // nb-9999 was never put in pairing mode, so the route must add nothing and show the
        // reason.
        route("device_scan_add", Bundle().apply { putString("uuid", "nb-9999") })
        assertNull(LocalCloud.get(app).home(home.homeId).deviceList.firstOrNull { it.uuid == "nb-9999" })
        // ThingToast shows its text in a view of its own
        val toast = (ShadowToast.getLatestToast().view as ViewGroup).getChildAt(0) as TextView
        assertEquals("The device nb-9999 is not waiting to be paired", toast.text.toString())
    }

    @Test
    fun anOfflineSocketsReconnectOpensItsPairingGuide() {
        val home = currentHome()
        // The socket is bound directly into the home rather than paired, so the reconnect route
        // has an existing device id to look up.
        val socket = LocalCloud.get(app).bindDevice(home.homeId, 0, "Desk socket", "socket_wifi", 0)
        val caller = route("device_offline_reconnect", Bundle().apply { putString("device_id", socket.devId) })

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(ActivatorResetActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aScannedCellularLabelIsParsedByTheCloudAndPairedIntoTheHome() {
        val home = currentHome()
        CloudActivator.putInPairingMode("nb-0001", "socket_wifi", "Meter", "NB")
        // The uuid arrives only inside the URL's query. The device is put in pairing mode first,
        // so the parsed uuid matches one.
        val caller = route("scan_dev_config", Bundle().apply { putString("url", "https://example.com/d?uuid=nb-0001") })

        assertEquals("Meter", LocalCloud.get(app).home(home.homeId).deviceList.single { it.uuid == "nb-0001" }.name)
        assertEquals(SearchResultActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
    }

    @Test
    fun aGatewaysSubDeviceProductOpensItsGuideUnderTheGateway() {
        val home = currentHome()
        val hub = LocalCloud.get(app).bindDevice(home.homeId, 0, "Hub", "gateway_wired", 1)
        // The product goes under productId and the gateway's id under devid; the guide must carry
        // that id on as RouterOperator.GWID.
        val caller = route("device_gw_sub_config", Bundle().apply {
            putString("productId", "sensor_zigbee")
            putString("devid", hub.devId)
        })

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(ActivatorResetActivity::class.java.name, started.component!!.className)
        assertEquals(hub.devId, started.getStringExtra(RouterOperator.GWID))
    }
}
