/*
 * Checks that the device card wrappers build their native cards when no style config exists, and
 * that the grid and list cards render the values and listeners set on their `uiConfig`. The first
 * test sets up the activity, the key-value store, the wrapper layer and Fresco before any card is
 * built. It then drives each card by writing to its config and reading the card's views back. The
 * second test runs the recommend scene container on a paused choreographer. It advances simulated
 * time frame by frame, so it can change the text while the old text is still fading.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.homedevicelinearcard.view.DeviceRecommendSceneContainer
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeDeviceCardsTest {

    /** With no style config the home's card wrappers build the native cards: the grid card shows a
     * device's name, room and status and its switch answers a tap; the list card shows the device's
     * functions, answers a tap on one and shows a recommended scene. */
    @Test
    fun deviceCardsShowADeviceAndAnswerTheirTaps() {
        // The store, the wrapper layer and Fresco are initialised with the activity's application
        // before a wrapper is built. Fresco is guarded because its initialisation must not run
        // twice within one process.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        // `getDelegate()` returns the card the wrapper chose. With no style config, that card is
        // the native view checked next.
        val small = USmallDeviceCard(activity).getDelegate()!!
        assertTrue(small is ThingSmallDeviceCardNativeView)
        // Writes to this config show up directly in the card's views, as the following assertions
        // read them back without any refresh call.
        val grid = small.uiConfig
        grid.deviceNameViewText = "Desk lamp"
        grid.roomNameViewText = "Study"
        grid.statusViewText = "Brightness 80%"
        // The listener flips the config's switch status. One tap should therefore turn it from off
        // to on and also mark the switch view selected.
        grid.switchViewClickListener = View.OnClickListener { grid.switchViewStatus = !grid.switchViewStatus }
        val card = small as View
        assertEquals("Desk lamp", card.findViewById<TextView>(R.id.deviceName).text.toString())
        assertEquals("Study", card.findViewById<TextView>(R.id.roomName).text.toString())
        // The divider between name and room is expected to be visible once both texts are set.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.dividerView).visibility)
        card.findViewById<View>(R.id.switchButton).performClick()
        assertTrue(grid.switchViewStatus)
        assertTrue(card.findViewById<View>(R.id.switchButton).isSelected)

        val large = ULargeDeviceCard(activity).getDelegate()!!
        assertTrue(large is ThingLargeDeviceCardNativeView)
        val list = large.uiConfig
        // The card is attached as content, with width MATCH_PARENT (-1) and height WRAP_CONTENT
        // (-2), so the function list gets measured and laid out and creates child rows.
        activity.setContentView(large as View, ViewGroup.LayoutParams(-1, -2))
        list.devFunctionRecyclerViewVisible = View.VISIBLE
        // Two function beans are built, each with a name and an icon font key. The list is
        // expected to hold exactly two rows.
        list.devFunctionRecyclerViewData = listOf("Light", "Timer").map {
            HomeDeviceFunctionDataBean().apply { name = it; iconFontKey = "smart_card_on_IC5_M3" }
        }
        var tapped: String? = null
        list.deviceFunctionItemClickListener = OnDeviceFunctionClickListener { bean, _ -> tapped = bean.name }
        list.recommendSceneViewText = "Good night"
        // A null recommend type must not hide the recommended scene; its view is still expected to
        // be visible with the title.
        list.recommendTypeText = null
        // Runs the posted layout passes, so the RecyclerView has bound its rows before
        // `childCount` is read.
        ShadowLooper.idleMainLooper()
        val functions = large.findViewById<RecyclerView>(R.id.devFuncRecyclerView)
        assertEquals(2, functions.childCount)
        // Tapping row 1 (the second row) must hand that row's bean, named "Timer", to the click
        // listener.
        functions.getChildAt(1).performClick()
        assertEquals("Timer", tapped)
        assertEquals(View.VISIBLE, large.findViewById<View>(R.id.recommendView).visibility)
        assertEquals("Good night", large.findViewById<TextView>(R.id.titleView).text.toString())
    }

    /** A scene recommended while the last one is still fading out is shown whole. */
    @Test
    fun aSceneRecommendedWhileTheLastOneFadesOutIsShownWhole() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With the choreographer paused, frame callbacks run only as the main looper clock
        // advances. Each 16 ms step below therefore drives roughly one animation frame.
        ShadowChoreographer.setPaused(true)
        val frames = { n: Int -> repeat(n) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) } }
        val scene = DeviceRecommendSceneContainer(activity)
        activity.setContentView(scene, ViewGroup.LayoutParams(-2, -2))
        val text = scene.findViewById<TextView>(R.id.tv_device_scene_recommend)
        scene.updateRecommendText("Good night")
        // 25 frames is about 400 ms of simulated time, used to let the first text settle at its
        // full width before that width is recorded.
        frames(25)
        val width = text.width
        scene.updateRecommendText("")
        // After 9 frames (about 144 ms) the empty text is still mid-fade when the same scene text
        // arrives again.
        frames(9)
        scene.updateRecommendText("Good night")
        frames(25)
        // After another 25 frames the text must reach the width it had when first shown, not a
        // width cut short by the interrupted fade.
        assertEquals(width, text.width)
    }
}
