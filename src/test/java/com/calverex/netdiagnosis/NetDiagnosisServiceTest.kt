package com.calverex.netdiagnosis

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.calverex.netdiagnosis.ui.NetDiagnosisActivity
import com.calverex.netdiagnosis.ui.NetDiagnosisGoingActivity
import com.calverex.netdiagnosis.ui.NetDiagnosisResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService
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
 * The network diagnosis service opens the diagnosis; started, it checks the cloud's host (the
 * app's api_base_url) and hands its log to the result page.
 */
@RunWith(RobolectricTestRunner::class)
class NetDiagnosisServiceTest {

    @Test
    fun diagnosisChecksTheCloudHostAndShowsItsLog() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MicroContext.findServiceByInterface<NetDiagnosisService>(NetDiagnosisService::class.java.name).gotoNetDiagnosis(caller)

        val home = Robolectric.buildActivity(NetDiagnosisActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        home.findViewById<View>(R.id.netDiagnosis).performClick()
        val going = Robolectric.buildActivity(NetDiagnosisGoingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        var result: Intent? = null
        val end = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            result = shadowOf(going).nextStartedActivity
        }
        assertEquals(NetDiagnosisResultActivity::class.java.name, result!!.component!!.className)
        val log = result.getStringExtra("EXTRA_RESULT")!!
        assertTrue(log, log.contains("API Domain (127.0.0.1)") && log.contains("Socket 127.0.0.1:80"))
        assertTrue(going.isFinishing)
    }
}
