/*
 * Drives the code scanner by handing decoded text straight to CaptureActivity's result listener,
 * then checks which page the app starts and what the local cloud holds. The Zigbee tests share
 * three helpers called in order. homeWithZigbeeGateways signs in and binds flagged gateways.
 * scanZigbeeLabel opens the scanner and then the install-code guide for a label.
 * pairedSensorsGateway builds the result page and reports which gateway the sensor zb-0002 joined.
 * Each Zigbee test puts zb-0002 in pairing mode first and, in finally, takes it out and ends the
 * session, so no test leaves a waiting device or a signed-in user behind.
 */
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
import com.calverex.smart.activator.scan.qrcode.constants.ScanConstant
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
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.api.IResultCallback
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
 * device's pairing guide and closes the scanner; a Zigbee label pairs its sub-device under the home's
 * install-code gateway, the one the user picks when there are several; the app's own virtual device link
 * adds a virtual device of its product to the current home, and refuses one without a product.
 */
@RunWith(RobolectricTestRunner::class)
class ScanAppTest {

    @Test
    fun scanOpensTheScannerAndADeviceCodeLeadsToItsPairingGuide() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // qr-0101 is put in pairing mode so the cloud knows the code about to be scanned; finally
        // takes it out again.
        CloudActivator.putInPairingMode("qr-0101", "pLamp", "Lamp", "EZ")
        try {
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
            val started = shadowOf(caller).nextStartedActivity
            assertEquals(CaptureActivity::class.java.name, started.component!!.className)

            val capture = Robolectric.buildActivity(CaptureActivity::class.java, started).setup().get()
            // The decoded text goes straight to the scanner's result listener, with no camera
            // frame involved.
            capture.resultListener!!.dealDecodeMsg(capture, "qr-0101")
            // Runs the work the decode posted. The guide is then read from the application's
            // started activities, not the scanner's.
            shadowOf(Looper.getMainLooper()).idle()
            // the guide (route activator_device_guide) pairs the scanned device by its code
            assertEquals(DeviceQRCodeConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            // The scanner closes itself once it has handed the code on.
            assertTrue(capture.isFinishing)
        } finally {
            CloudActivator.leavePairingMode("qr-0101")
        }
    }

    /** A signed-in user's current home with install-code Zigbee gateways of these names (the app has loaded its devices). */
    private fun homeWithZigbeeGateways(vararg names: String): List<DeviceBean> {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "zigbee@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        // map keeps the order of names, so the returned list lines up with them.
        val hubs = names.map { name ->
            LocalCloud.get(app).bindDevice(home.homeId, 0, name, "gateway_wired", 0).apply {
                // or sets bit 2, value 4, and keeps the other bits: a capability of 1 becomes 5.
                capability = capability or (1 shl 2)
                // Each gateway is marked as taking install codes through a fresh
                // DeviceBizPropBean.
                deviceBizPropBean = DeviceBizPropBean().apply { isZigbeeInstallCode = true }
            }
        }
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        // Both callbacks ignore the outcome; idle runs the main-looper work the load posts before
        // the gateways are returned.
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) = Unit
            override fun onError(errorCode: String?, errorMsg: String?) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()
        return hubs
    }

    /** The scanner reads a sub-device's label (MAC, install code with its CRC, product): the install-code guide it opens. */
    private fun scanZigbeeLabel(
        label: String = "Z:A4C1380000000002\$I:83FED3407A939723A5C639B26916D505C3B5%P:sensor_zigbee"
    ): ZigbeeInstallCodeGuideActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The label's \$ is escaped in the Kotlin literal, so the listener receives a plain dollar
        // sign rather than a string template.
        capture.resultListener!!.dealDecodeMsg(capture, label)
        shadowOf(Looper.getMainLooper()).idle()
        // A readable label closes the scanner and opens the install-code guide from the
        // application context. Both are asserted before the guide is built and its queued work
        // run.
        assertTrue(capture.isFinishing)
        val guide = shadowOf(app).nextStartedActivity
        assertEquals(ZigbeeInstallCodeGuideActivity::class.java.name, guide.component!!.className)
        val page = Robolectric.buildActivity(ZigbeeInstallCodeGuideActivity::class.java, guide).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /** The result page the guide opened pairs the labelled sensor: its gateway. */
    private fun pairedSensorsGateway(): String? {
        val app = RuntimeEnvironment.getApplication()
        // The result page is started from the application context, as the guide was.
        val result = shadowOf(app).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, result.component!!.className)
        // 600 ms of real sleep before the result page is built, as the tests do before a launch
        // that closely follows another.
        Thread.sleep(600)
        Robolectric.buildActivity(SearchResultActivity::class.java, result).setup()
        // Ten seconds of looper time let the result page pair the sensor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Searches every home of the session for uuid zb-0002. session()!! fails if no one is
        // signed in, and first fails if the sensor was never paired; otherwise the sensor's
        // parentId is returned.
        return LocalCloud.get(app).session()!!.homes.flatMap { it.deviceList }.first { it.uuid == "zb-0002" }.parentId
    }

    @Test
    fun aZigbeeLabelPairsTheSubDeviceUnderTheHomesGateway() {
        // single also checks that just one gateway was created.
        val hub = homeWithZigbeeGateways("Hub").single()
        CloudActivator.putInPairingMode("zb-0002", "sensor_zigbee", "Window sensor", "ZIGBEE")
        try {
            scanZigbeeLabel()
            assertEquals(hub.devId, pairedSensorsGateway())
        } finally {
            CloudActivator.leavePairingMode("zb-0002")
            LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        }
    }

    @Test
    fun aLabelWhoseCheckValueStartsWithZeroPairsTheSubDevice() {
        val hub = homeWithZigbeeGateways("Hub").single()
        CloudActivator.putInPairingMode("zb-0002", "sensor_zigbee", "Window sensor", "ZIGBEE")
        // the guide's route drops a launch within 500 ms of the one before
        Thread.sleep(600)
        try {
            // the install code's CRC gives the check value 0818
            scanZigbeeLabel("Z:A4C1380000000002\$I:83FED3407A939723A5C639B26916000D0818%P:sensor_zigbee")
            assertEquals(hub.devId, pairedSensorsGateway())
        } finally {
            CloudActivator.leavePairingMode("zb-0002")
            LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        }
    }

    @Test
    fun aSubDeviceAddedByItsLabelGoesIntoItsGatewaysRoom() {
        val app = RuntimeEnvironment.getApplication()
        val hub = homeWithZigbeeGateways("Hub").single()
        val home = LocalCloud.get(app).homeOf(hub.devId)
        // the gateway stands in the hall, and the app has loaded the home since
        val hall = home.rooms.first()
        // Neither callback checks its outcome, so a failed room move would show only at the final
        // roomId assertion.
        ThingHomeSdk.newRoomInstance(hall.roomId).addDevice(hub.devId, object : IResultCallback {
            override fun onError(code: String?, error: String?) = Unit
            override fun onSuccess() = Unit
        })
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) = Unit
            override fun onError(errorCode: String?, errorMsg: String?) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()
        CloudActivator.putInPairingMode("zb-0002", "sensor_zigbee", "Window sensor", "ZIGBEE")
        // Real-time wait between the home setup and the scan, as in the check-value test.
        Thread.sleep(600)
        try {
            scanZigbeeLabel()
            // The result page is built here directly instead of through pairedSensorsGateway,
            // because Done must be pressed on it afterwards.
            val started = shadowOf(app).nextStartedActivity
            Thread.sleep(600)
            val result = Robolectric.buildActivity(SearchResultActivity::class.java, started).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // The room is checked only after Done and the idle that follows it.
            result.findViewById<android.view.View>(com.calverex.smart.activator.search.result.R.id.btnDone)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Looks the sensor up by uuid in the gateway's own home rather than across all homes.
            val sensor = LocalCloud.get(app).homeOf(hub.devId).deviceList.first { it.uuid == "zb-0002" }
            assertEquals(hub.devId, sensor.parentId)
            assertEquals(hall.roomId, sensor.roomId)
        } finally {
            CloudActivator.leavePairingMode("zb-0002")
            LocalCloud.get(app).endSession()
        }
    }

    @Test
    fun withSeveralInstallCodeGatewaysTheUserPicksOne() {
        val hubs = homeWithZigbeeGateways("Hall hub", "Attic hub")
        CloudActivator.putInPairingMode("zb-0002", "sensor_zigbee", "Window sensor", "ZIGBEE")
        try {
            scanZigbeeLabel()
            // With two install-code gateways, the chooser is the latest dialog shown; the cast
            // fails if another dialog came last.
            val chooser = ShadowDialog.getLatestDialog() as BottomChooseGatewayDialog
            val list = chooser.findViewById<RecyclerView>(com.calverex.smart.activator.ui.kit.R.id.recyclerview)!!
            // Laid out by hand so the rows' holders exist; the !! on a holder fails if a row
            // stayed unbound.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            val attic = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(com.calverex.smart.activator.ui.kit.R.id.tv_title)!!.text.toString() == "Attic hub" }
            attic.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // hubs[1] is Attic hub, the second name passed to homeWithZigbeeGateways.
            assertEquals(hubs[1].devId, pairedSensorsGateway())
        } finally {
            CloudActivator.leavePairingMode("zb-0002")
            LocalCloud.get(RuntimeEnvironment.getApplication()).endSession()
        }
    }

    @Test
    fun theAppsVirtualDeviceLinkAddsAVirtualDeviceToTheHome() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val lamp = DevOfflineReminderServiceTest.userWithDevice(app, "virtual@example.com")
        val home = LocalCloud.get(app).homeOf(lamp.devId)
        // The link adds to the current home, so this home is made current first.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, home.name)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        try {
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
            val capture = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
            // SOURCE_URL followed by addVirtualDev and a query naming the product light_wifi and
            // the page to jump to.
            capture.resultListener!!.dealDecodeMsg(capture, ScanConstant.SOURCE_URL + "addVirtualDev?productId=light_wifi&jumpType=activeSuccessPage")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

            // single fails unless exactly one light_wifi device is in the home after three seconds
            // of looper time.
            val virtual = LocalCloud.get(app).home(home.homeId).deviceList.single { it.productId == "light_wifi" }
            // Unlike the guides, the result page here is started from the scanner itself.
            assertEquals(SearchResultActivity::class.java.name, shadowOf(capture).nextStartedActivity.component!!.className)
            assertTrue(virtual.uuid.startsWith("virtual"))

            // a link without a product: the cloud knows no such product, nothing is added and the scanner says why
            UrlRouter.execute(UrlRouter.makeBuilder(caller, "scan"))
            // A second scanner is opened from the same caller for the second link.
            val again = Robolectric.buildActivity(CaptureActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
            again.resultListener!!.dealDecodeMsg(again, ScanConstant.SOURCE_URL + "addVirtualDev?productId=&jumpType=activeSuccessPage")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // Two devices, the lamp and the first virtual light: the second link added nothing.
            assertEquals(2, LocalCloud.get(app).home(home.homeId).deviceList.size)
            // The toast's view is a ViewGroup whose first child is the TextView holding the
            // message.
            assertEquals("No virtual device of ", ((ShadowToast.getLatestToast().view as ViewGroup).getChildAt(0) as TextView).text.toString())
            assertTrue(again.isFinishing)
        } finally {
            LocalCloud.get(app).endSession()
        }
    }
}
