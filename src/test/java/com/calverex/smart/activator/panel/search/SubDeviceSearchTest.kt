package com.calverex.smart.activator.panel.search

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calverex.smart.activator.panel.search.sub.search.SubDeviceConfigSearchActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.home.sdk.cloud.LocalCloud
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
 * A gateway's sub-device search (route device_only_search_config_gw_sub): a Zigbee sensor in
 * pairing mode joins the home under the gateway, shows on the search page, and "done" opens the
 * pairing result page.
 */
@RunWith(RobolectricTestRunner::class)
class SubDeviceSearchTest {

    @After
    fun tearDown() {
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun aSubDeviceInPairingModeJoinsUnderTheGatewayAndShows() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "gateway@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        val gateway = LocalCloud.get(app).bindDevice(home.homeId, 0, "Hub", "gateway_wired", 0)
        CloudActivator.putInPairingMode("zb-0001", "sensor_zigbee", "Door sensor", "ZIGBEE")
        CloudActivator.putInPairingMode("ble-0002", "plug_ble", "Plug", "BLE")

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "device_only_search_config_gw_sub", Bundle().apply {
            putString("gwId", gateway.devId)
        }))
        val page = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val sensor = home.deviceList.single { it.name == "Door sensor" }
        assertEquals(gateway.devId, sensor.parentId)
        assertEquals(listOf("Hub", "Door sensor", lamp.name).sorted(), home.deviceList.map { it.name }.sorted())
        assertEquals("1 device(s) found", page.findViewById<TextView>(R.id.tvConfigFreeTip).text.toString())
        val done = page.findViewById<View>(R.id.btnComplete)
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        assertEquals(SearchResultActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
