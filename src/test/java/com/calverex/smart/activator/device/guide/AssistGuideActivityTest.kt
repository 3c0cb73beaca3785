package com.calverex.smart.activator.device.guide

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity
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

    private fun step(title: String) = GuideListItemBean().apply {
        guideStepTitle = title
        guideStepDesc = "$title, then wait"
    }

    @Test
    fun nextWalksTheStepsAndTheLastOneConfirms() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AssistGuideActivity.openPage(caller, "Pair the sensor", null, null, "Got it",
            arrayListOf(step("Hold the button"), step("Scan the code")), 7)
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        val page = Robolectric.buildActivity(AssistGuideActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = page.findViewById<TextView>(R.id.tv_next)
        val pager = page.findViewById<ViewPager2>(R.id.viewpager)

        assertEquals("Pair the sensor", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Hold the button", page.findViewById<TextView>(R.id.tv_step_title).text.toString())
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals("Got it", next.text.toString())
        next.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }
}
