package com.calverex.smart.activator.scan

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.calverex.smart.activator.device.guide.ui.activity.DeviceQRCodeConfigActivity
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudActivator
import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity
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
}
