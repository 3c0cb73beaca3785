package com.calverex.smart.activator.scan

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.activator.device.guide.ui.activity.DeviceQRCodeConfigActivity
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity
import com.calverex.smart.wrapper.api.ThingWrapper
import com.calverex.smart.activator.device.guide.ui.activity.ZigbeeInstallCodeGuideActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.cloud.LocalCloud
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Route "scan" opens the code scanner; a scanned device code that the cloud knows leads to that
 * device's pairing guide and closes the scanner.
 */
@RunWith(RobolectricTestRunner::class)
class ScanAppTest {

    @Test
    fun scanOpensTheScannerAndADeviceCodeLeadsToItsPairingGuide() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CloudActivator.putInPairingMode("qr-0101", "pLamp", "Lamp", "EZ")
        try {
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
            val started = shadowOf(caller).nextStartedActivity
            assertEquals(CaptureActivity::class.java.name, started.component!!.className)

            val capture = Robolectric.buildActivity(CaptureActivity::class.java, started).setup().get()
            capture.resultListener!!.dealDecodeMsg(capture, "qr-0101")
            shadowOf(Looper.getMainLooper()).idle()
            // the guide (route activator_device_guide) pairs the scanned device by its code
            assertEquals(DeviceQRCodeConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            assertTrue(capture.isFinishing)
        } finally {
            CloudActivator.leavePairingMode("qr-0101")
        }
    }

    @Test
    fun aZigbeeInstallCodePairsTheSubDeviceUnderTheHomesGateway() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "zigbee@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        // a Zigbee gateway of the home that takes install codes
        val hub = LocalCloud.get(app).bindDevice(home.homeId, 0, "Hub", "gateway_wired", 0)
        hub.capability = hub.capability or (1 shl 2)
        hub.deviceBizPropBean = DeviceBizPropBean().apply { isZigbeeInstallCode = true }
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        // the app has the home's devices (as its home page loads them)
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) = Unit
            override fun onError(errorCode: String?, errorMsg: String?) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()
        CloudActivator.putInPairingMode("zb-0002", "sensor_zigbee", "Window sensor", "ZIGBEE")
        try {
            // the scanner reads the sub-device's label: MAC, install code (with its CRC) and product
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
            val capture = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
            capture.resultListener!!.dealDecodeMsg(capture, "Z:A4C1380000000002\$I:83FED3407A939723A5C639B26916D505C3B5%P:sensor_zigbee")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(capture.isFinishing)
            val guide = shadowOf(app).nextStartedActivity
            assertEquals(ZigbeeInstallCodeGuideActivity::class.java.name, guide.component!!.className)
            Robolectric.buildActivity(ZigbeeInstallCodeGuideActivity::class.java, guide).setup()
            shadowOf(Looper.getMainLooper()).idle()

            val result = shadowOf(app).nextStartedActivity
            assertEquals(SearchResultActivity::class.java.name, result.component!!.className)
            Thread.sleep(600)
            Robolectric.buildActivity(SearchResultActivity::class.java, result).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            val sensor = LocalCloud.get(app).home(home.homeId).deviceList.first { it.uuid == "zb-0002" }
            assertEquals(hub.devId, sensor.parentId)
        } finally {
            CloudActivator.leavePairingMode("zb-0002")
            LocalCloud.get(app).endSession()
        }
    }
}
