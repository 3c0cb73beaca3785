/*
 * Robolectric tests of the network diagnosis module, driven from outside. Each page is built from
 * the intent the previous page started, because Robolectric only records started activities. One
 * test runs the full diagnosis and polls for the result page. One opens the diagnosis from the
 * route's error dialog. One checks the home page with no active network, and one uses the result
 * page's copy and mail menu items.
 */
package com.calverex.netdiagnosis

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.content.Intent
import android.os.Looper
import android.view.View
import com.calverex.netdiagnosis.ui.NetDiagnosisActivity
import com.calverex.netdiagnosis.ui.NetDiagnosisGoingActivity
import com.calverex.netdiagnosis.ui.NetDiagnosisResultActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The network diagnosis service opens the diagnosis; started, it checks the cloud's host (the
 * app's api_base_url) and hands its log to the result page, which copies or mails it. Other bundles
 * reach it through route netdiagnosis_action (a network error dialog that offers it); offline, the
 * diagnosis page says so.
 */
@RunWith(RobolectricTestRunner::class)
class NetDiagnosisServiceTest {

    @Test
    fun diagnosisChecksTheCloudHostAndShowsItsLog() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        // The wrapper is initialised, with no-op callbacks, before any service lookup or route.
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The service is looked up by interface name; gotoNetDiagnosis starts the home page from
        // caller.
        MicroContext.findServiceByInterface<NetDiagnosisService>(NetDiagnosisService::class.java.name).gotoNetDiagnosis(caller)

        val home = Robolectric.buildActivity(NetDiagnosisActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Tapping the start view makes the home page start the going page.
        home.findViewById<View>(R.id.netDiagnosis)!!.performClick()
        val going = Robolectric.buildActivity(NetDiagnosisGoingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        var result: Intent? = null
        // Polls for up to 30 seconds, sleeping 50 ms and idling the main looper each round. The
        // checks finish on another thread, and the result page is started through the main looper.
        val end = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            result = shadowOf(going).nextStartedActivity
        }
        assertEquals(NetDiagnosisResultActivity::class.java.name, result!!.component!!.className)
        // The log text travels in the EXTRA_RESULT string extra.
        val log = result.getStringExtra("EXTRA_RESULT")!!
        assertTrue(log, log.contains("API Domain (127.0.0.1)") && log.contains("Socket 127.0.0.1:80"))
        // The going page finishes once it has handed the log on.
        assertTrue(going.isFinishing)
    }

    @Test
    fun theNetworkErrorDialogOfRouteNetdiagnosisActionOpensTheDiagnosis() {
        val app = RuntimeEnvironment.getApplication()
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The action value selects the error dialog that offers the diagnosis.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "netdiagnosis_action", Bundle().apply { putString("action", "showNetDiagnosisDialog") }))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing the positive button must start the diagnosis home page and dismiss the dialog.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NetDiagnosisActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun offlineTheDiagnosisPageSaysTheNetworkIsDown() {
        val app = RuntimeEnvironment.getApplication()
        ThingWrapper.init(app, { _, _ -> }, { })
        // The test makes the device offline by setting the active network to null.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "netdiagnosis_home"))
        val home = Robolectric.buildActivity(NetDiagnosisActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        // With no network the home page has no netDiagnosis view at all, not merely a hidden one.
        assertNull("no diagnosis to start", home.findViewById<View>(R.id.netDiagnosis))
    }

    @Test
    fun theResultPageCopiesAndMailsTheLog() {
        val app = RuntimeEnvironment.getApplication()
        ThingWrapper.init(app, { _, _ -> }, { })
        // The result page is built directly with a short log, so no diagnosis needs to run.
        val result = Robolectric.buildActivity(NetDiagnosisResultActivity::class.java,
            Intent(app, NetDiagnosisResultActivity::class.java).putExtra("EXTRA_RESULT", "DNS ok")).setup().get()

        shadowOf(result).clickMenuItem(R.id.actionCopyLog)
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("DNS ok", clipboard.primaryClip!!.getItemAt(0).text.toString())
        shadowOf(result).clickMenuItem(R.id.actionSendEmail)
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        val mail = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("DNS ok", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
