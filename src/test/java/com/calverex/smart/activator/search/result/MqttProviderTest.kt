/*
 * Checks that a listener registered on MqttProvider hears each device bound into the current home
 * and stops hearing once unregistered. The test signs up a user with a device and makes that
 * device's home current. It registers a listener that records device names, binds a Plug,
 * unregisters, then binds a Fan. Only the Plug should be recorded.
 */
package com.calverex.smart.activator.search.result

import android.os.Looper
import com.calverex.smart.activator.search.result.util.MqttProvider
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pairing result page hears the devices that join the current home while it is open. */
@RunWith(RobolectricTestRunner::class)
class MqttProviderTest {

    @After
    fun tearDown() {
        // Ends the local cloud session that the test's sign-up opened, so later tests start
        // without it.
        LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
    }

    @Test
    fun aDeviceThatJoinsTheCurrentHomeIsReportedUntilUnregistered() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "pairing@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        // The provider reports devices of the current home, so the lamp's home is made current
        // first.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        val added = mutableListOf<String>()
        val provider = MqttProvider()
        provider.registerGlobalDeviceAddListener(object : MqttProvider.MqttDeviceAddListener {
            override fun onDeviceAdd(deviceBean: DeviceBean) {
                added.add(deviceBean.name)
            }
        })

        // the store may still hold another test's device under the new id
        ThingHomeSdk.getStore().removeDevice(LocalCloud.get(app).bindDevice(home.homeId, 0, "Plug", "p1", 1).devId)
        shadowOf(Looper.getMainLooper()).idle()
        provider.unregisterGlobalDeviceAddListener()
        LocalCloud.get(app).bindDevice(home.homeId, 0, "Fan", "p1", 1)
        // Idling after the Fan bind lets any late delivery show up in the list before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Plug"), added)
    }
}
