/*
 * Chains two guide pages into one mask layer and walks through them by clicking. Each GuideView is
 * built for a target view, with a TextView that serves as both its interaction view and its
 * positive button. After start(), the layer registers as the activity's showing mask, and the
 * current GuideView sits in the window's decor view. Each click moves to the next page, and the
 * last click closes the mask. stop() then marks the layer as stopped.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideMaskLayerTest {

    @Test
    fun guideMasksShowOneAfterAnotherAndTheLastClickEndsTheLoop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The tags are made unique with nanoTime, so tags from an earlier run cannot collide with
        // these.
        val first = View(activity).apply { tag = "first_" + System.nanoTime() }
        val second = View(activity).apply { tag = "second_" + System.nanoTime() }
        content.addView(first, FrameLayout.LayoutParams(80, 40))
        content.addView(second, FrameLayout.LayoutParams(80, 40))
        // Idling lays out both 80×40 targets before the guides measure them.
        shadowOf(Looper.getMainLooper()).idle()

        // These TextViews are never attached to the page, and clicking them is the only way the
        // test advances the guides.
        val ok1 = TextView(activity)
        val ok2 = TextView(activity)
        // Both guides share one priority, so the order of adding decides: the guide for second is
        // added first and shows first.
        val layer = GuideMaskLayer.Builder()
            .addGuideView(Priority.ADD_DEVICE_OR_SCENE, GuideView.Builder.with(activity, second).setCustomInteractionView(ok2).setPositiveView(ok2).build())
            .addGuideView(Priority.ADD_DEVICE_OR_SCENE, GuideView.Builder.with(activity, first).setCustomInteractionView(ok1).setPositiveView(ok1).build())
            .build()
        layer.start()
        shadowOf(Looper.getMainLooper()).idle()

        // the page of the first added target shows first, over the window
        assertEquals(layer, GuideMaskLayer.isShowingGuideMaskLayer(activity))
        // The shown guide is found in the decor view, not in the content frame.
        assertEquals(second, shownGuide(activity)?.targetView)

        // its button moves on to the next page
        ok2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(first, shownGuide(activity)?.targetView)

        // the last button closes the mask and the loop ends
        ok1.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(GuideMaskLayer.isShowingGuideMaskLayer(activity))
        // stop() is called after the mask has closed, and the stopped flag must then be true.
        layer.stop()
        assertTrue(layer.stopped)
    }

    /**
     * Returns the last GuideView child of the decor view, which is the one added on top, or null
     * when no guide is shown.
     */
    private fun shownGuide(activity: Activity): GuideView? {
        val decor = activity.window.decorView as FrameLayout
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideView>().lastOrNull()
    }
}
