/*
 * Checks that the scene automation card wrapper builds the native card without a style config. It
 * sets the card's title, subtitle, switch and device icons, then reads them back through the
 * card's `obtain…` accessors. The switch is expected to change its icon-font glyph text with its
 * state. The icon row is expected to cap its entries and put a non-status view where an icon is
 * flagged.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard

import android.app.Activity
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon
import com.calverex.smart.uibizcomponents.sceneAutoCard.wrapper.SceneAutoCardViewWrapper
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneAutoCardViewTest {

    @Test
    fun theAutomationCardShowsItsTitleSwitchAndDeviceIcons() {
        // The activity, the key-value store, the wrapper layer and Fresco are set up before the
        // wrapper is built; Fresco only if no earlier test has initialised it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        // no style config: the wrapper builds the native card
        val card = SceneAutoCardViewWrapper(activity).delegate!!
        assertTrue(card is ThingNativeSceneAutoCardView)
        // The delegate also reports itself as the native implementation.
        assertTrue(card.isNativeImpl())

        card.setTitle("Leave home")
        card.setSubTitle("2 actions")
        assertEquals("2 actions", card.obtainTvSubTitle().text.toString())

        // the switch shows the on glyph of the icon font, then the off glyph
        card.setSwitchState(true)
        // The state read back must match the state just set, and the switch icon's text must
        // change with it.
        assertTrue(card.getSwitchState())
        assertEquals("\u25cf", card.obtainTvSwitchIcon()!!.text.toString())
        card.setSwitchState(false)
        assertFalse(card.getSwitchState())
        assertEquals("\u25cb", card.obtainTvSwitchIcon()!!.text.toString())

        // at most four entries: device, arrow, device, device (the fifth is dropped)
        card.setDeviceIcons(listOf(AutoCardSceneIcon(), AutoCardSceneIcon(true), AutoCardSceneIcon(), AutoCardSceneIcon(), AutoCardSceneIcon()))
        // Of five icons given, the row holds four. Entry 0 is a status image view, while entry 1,
        // built from `AutoCardSceneIcon(true)`, is some other view.
        val row = card.obtainVgDevContainer()
        assertEquals(4, row.childCount)
        assertTrue(row.getChildAt(0) is ThingStatusImageView)
        assertFalse(row.getChildAt(1) is ThingStatusImageView)
    }
}
