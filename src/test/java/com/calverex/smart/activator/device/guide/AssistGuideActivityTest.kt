/*
 * Robolectric tests of the assisted pairing guide page. Each test calls
 * AssistGuideActivity.openPage from a plain activity and takes the intent that the caller recorded
 * as started for result. It then builds the page from that intent, so the page sees exactly what
 * openPage packed. The first test clicks the next button through a two-step list and checks the
 * pager index, the label on the last step, and the OK result. The second test gives a step a video
 * URL served by a local HTTP server. It clicks the animation view, checks that the video player
 * starts with that URL, and checks that the player finishes when its close button is clicked.
 */
package com.calverex.smart.activator.device.guide

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity
import com.calverex.smart.activator.device.guide.ui.activity.ConfigPlayVideoActivity
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The assisted pairing guide walks through its steps and confirms on the last one. */
@RunWith(RobolectricTestRunner::class)
class AssistGuideActivityTest {

    /**
     * Builds a guide step whose description is derived from its title: "Scan the code" gives "Scan
     * the code, then wait".
     */
    private fun step(title: String) = GuideListItemBean().apply {
        guideStepTitle = title
        guideStepDesc = "$title, then wait"
    }

    @Test
    fun nextWalksTheStepsAndTheLastOneConfirms() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The assertions below read back the title, the last-step label "Got it" and the step
        // list. The two nulls and the 7 are passed along unchecked.
        AssistGuideActivity.openPage(caller, "Pair the sensor", null, null, "Got it",
            arrayListOf(step("Hold the button"), step("Scan the code")), 7)
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        val page = Robolectric.buildActivity(AssistGuideActivity::class.java, intent).setup().get()
        // Runs the page's posted work, so the pager has bound step 0 before its title views are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = page.findViewById<TextView>(R.id.tv_next)
        val pager = page.findViewById<ViewPager2>(R.id.viewpager)

        assertEquals("Pair the sensor", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Hold the button", page.findViewById<TextView>(R.id.tv_step_title).text.toString())
        // From index 0 of a two-step list, next moves the pager to index 1, the last step. There
        // the button shows the label that was passed to openPage.
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals("Got it", next.text.toString())
        // On the last step the same button no longer pages. The result and the finishing state are
        // checked without idling, so both are set within the click itself.
        next.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aStepsVideoOpensThePlayerWhichTheCloseButtonLeaves() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the guide's video on a server of this machine
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        // Every request gets status 200 and a body of 16 zero bytes, whatever the path. The length
        // is declared up front and matches the bytes written.
        server.createContext("/") { it.sendResponseHeaders(200, 16); it.responseBody.use { body -> body.write(ByteArray(16)) } }
        server.start()
        val video = "http://127.0.0.1:${server.address.port}/guide/reset.mp4"
        // The finally block stops the server even when an assertion fails, so no listener outlives
        // the test.
        try {
            AssistGuideActivity.openPage(caller, "Pair the sensor", null, null, "Got it",
                arrayListOf(step("Hold the button").apply { guideStepIconVideoUrl = video }), 7)
            val page = Robolectric.buildActivity(AssistGuideActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
                .setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // For a step that has a video URL, clicking its animation view is what starts the
            // player.
            page.findViewById<android.view.View>(R.id.gifPlayView).performClick()

            val started = shadowOf(page).nextStartedActivity
            assertEquals(ConfigPlayVideoActivity::class.java.name, started.component!!.className)
            // The URL reaches the player unchanged, under the player's own VIDEO_URL extra key.
            assertEquals(video, started.getStringExtra(ConfigPlayVideoActivity.VIDEO_URL))
            val player = Robolectric.buildActivity(ConfigPlayVideoActivity::class.java, started).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            player.findViewById<android.view.View>(R.id.ivClose).performClick()
            assertTrue(player.isFinishing)
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges to
            // finish.
            server.stop(0)
        }
    }
}
