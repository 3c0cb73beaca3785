/*
 * Robolectric tests of two routes through UrlRouter. The first test sets up the home and wrapper
 * SDKs and routes config_device from a plain activity. It builds the home activity that was
 * started, clicks the second row of its right-hand list, and checks that the reset guide starts
 * with its nav host on the Wi-Fi input fragment. The second test routes assist_guide_page twice
 * with the same extras and checks that only one start-for-result is recorded. Each page is built
 * from the intent the page before it recorded, and idle() runs posted main-looper work between the
 * steps.
 */
package com.calverex.smart.activator.device.guide

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.ui.activity.ActivatorResetActivity
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity
import com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A product tapped on the add-device page opens its pairing guide (route activator_device_guide):
 * for a Wi-Fi socket (EZ and AP), the reset guide page, starting on the router's network.
 */
@RunWith(RobolectricTestRunner::class)
class ActivatorDeviceGuideAppTest {

    /**
     * Runs the main-looper tasks that are due now, so work posted by the pages, such as list
     * binding and navigation, has run before the next view lookup or assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aWifiProductOfTheAddDevicePageOpensItsGuideOnTheNetworkStep() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app)
        ThingWrapper.init(app, { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The router records the home activity on the caller's shadow rather than launching it,
        // and the next line builds the activity from that recorded intent.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "config_device"))
        val home = Robolectric.buildActivity(ActivatorHomeActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        idle()
        val right = home.findViewById<RecyclerView>(com.calverex.smart.activator.home.entrance.R.id.rv_config_all_dms_rv_right)
        // Measuring and laying the list out at 1080 by 1920 creates the view holders. For a
        // position with no holder, findViewHolderForAdapterPosition returns null and the !! below
        // throws.
        right.measure(0, 0)
        right.layout(0, 0, 1080, 1920)
        // 0: the Socket group's title, 1: Smart Socket (Wi-Fi), paired by EZ first
        right.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        // Reading the started intent takes it off the shadow's queue, so the guide is built from
        // this same object.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ActivatorResetActivity::class.java.name, started.component!!.className)
        val guide = Robolectric.buildActivity(ActivatorResetActivity::class.java, started).setup().get()
        idle()
        // The current destination right after setup and idle is the guide's first step. A
        // different start fragment fails here.
        assertEquals(R.id.fragment_wifi_input, guide.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun aDoubleTapOnTheAssistGuideOpensItOnce() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One Bundle feeds both route calls, so the two requests are identical: a title, and a
        // one-step list stored as a Serializable ArrayList.
        val extras = Bundle().apply {
            putString("first_title_tag", "Pair the sensor")
            putSerializable("guide_list", arrayListOf(GuideListItemBean().apply { guideStepTitle = "Hold the button" }))
        }
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "assist_guide_page", extras))
        // Nothing idles between the two execute calls, which is how the double tap is reproduced.
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "assist_guide_page", extras))

        val shadow = shadowOf(caller)
        assertEquals(AssistGuideActivity::class.java.name, shadow.nextStartedActivityForResult.intent.component!!.className)
        // After the first read the for-result queue is empty, which shows the second route call
        // started nothing.
        assertNull(shadow.nextStartedActivityForResult)
    }
}
