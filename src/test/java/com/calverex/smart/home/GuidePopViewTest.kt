/*
 * Shows a one-time guide over a view and checks how it appears and goes away. The first show adds
 * a GuideContainerLayout to the content frame, stores a shown flag under the given key and tags
 * the target with the layer. Clicking the layer's button removes the layer and runs the close
 * callback. A second show with the same key adds no layer but still runs the callback, so the
 * chain of pop views goes on.
 */
package com.calverex.smart.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.common.ktx.getBoolKv
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.wrapper.api.ThingWrapper
import com.ty.treeow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuidePopViewTest {

    @Test
    fun aGuideShowsOnceOverItsTargetAndClosesOnItsButton() {
        // setup() takes the activity through create, start and resume, so its content frame
        // exists.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val target = View(activity)
        // The main looper is idled after the target is added so that layout runs and the target
        // has its 120×60 size.
        content.addView(target, FrameLayout.LayoutParams(120, 60))
        shadowOf(Looper.getMainLooper()).idle()

        // The key is unique per run, so a flag stored earlier cannot stop the first show.
        val key = "guide_" + System.nanoTime()
        // Counts the close callbacks: 1 after the click, 2 after the skipped second show.
        var closed = 0
        val param = GuideParam(target, R.layout.toolbar_top_view, R.id.iv_menu_ipc, R.id.iv_menu_second, key)
        GuidePopView(param).show { closed++ }

        // the guide layer covers the page and its shown flag is stored
        val layer = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<GuideContainerLayout>()
        assertEquals(1, layer.size)
        assertTrue(key.getBoolKv())
        assertEquals(layer[0], target.tag)

        // its button closes it and hands on to the next pop view
        layer[0].findViewById<View>(R.id.iv_menu_second).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse((0 until content.childCount).any { content.getChildAt(it) is GuideContainerLayout })
        assertEquals(1, closed)

        // a second time the guide is not shown again
        GuidePopView(param).show { closed++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse((0 until content.childCount).any { content.getChildAt(it) is GuideContainerLayout })
        assertEquals(2, closed)
    }
}
