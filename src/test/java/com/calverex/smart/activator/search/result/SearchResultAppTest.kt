package com.calverex.smart.activator.search.result

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Route "activator-search-result" opens the pairing result page with the devices a scan found; the page
 * pairs them into the current home, where they then show.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultAppTest {

    @After
    fun tearDown() {
        CloudActivator.leavePairingMode("ble-result-01")
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun aFoundBluetoothDeviceIsPairedIntoTheCurrentHome() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "result@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        CloudActivator.putInPairingMode("ble-result-01", "pBleLamp", "Desk lamp", "BLE")
        val found = ThingActivatorScanDeviceBean("ble-result-01", "Desk lamp").apply {
            scanDeviceTypeList.add(ThingActivatorScanType.BLUETOOTH)
            supprotActivatorTypeList.add(ThingDeviceActiveModeEnum.SINGLE_BLE)
        }

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "activator-search-result",
            Bundle().apply { putSerializable("scan_device_list", arrayListOf(found)) }))
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(SearchResultActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val names = ThingHomeSdk.getDataInstance().getHomeDeviceList(home.homeId).map { it.name }
        assertTrue(names.toString(), names.contains("Desk lamp"))
    }
}
