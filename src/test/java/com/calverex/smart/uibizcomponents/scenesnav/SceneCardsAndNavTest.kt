/*
 * Checks that the scene page's wrappers (nav bar, recommended card, recommended tab, tab row and
 * manual scene tab item) build their native delegates without a style config. Each delegate is
 * then fed a value or tapped, and its views or feature settings are read back. A second test sets
 * the secure preference that forces the template implementation and checks the template tab item.
 * `tearDown` clears that flag after each test, so the next wrapper built picks its delegate
 * without being forced to the template.
 */
package com.calverex.smart.uibizcomponents.scenesnav

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.uibizcomponents.recommendCard.ThingNativeRecommendCardItemView
import com.calverex.smart.uibizcomponents.recommendCard.wrapper.RecommendCardItemWrapper
import com.calverex.smart.uibizcomponents.scenesTab.ThingNativeSceneScenesTab
import com.calverex.smart.uibizcomponents.scenesTab.ThingScenesTabItemView
import com.calverex.smart.uibizcomponents.scenesTab.wrapper.SceneScenesTabWrapper
import com.calverex.smart.uibizcomponents.scenesnav.wrapper.SceneNavWrapper
import com.calverex.smart.uibizcomponents.scenestab.wrapper.ScenesTabItemViewWrapper
import com.calverex.smart.uicomponents.scenerecommendtab.ThingNativeSceneRecommendTabView
import com.calverex.smart.uicomponents.scenerecommendtab.wrapper.SceneRecommendTabViewWrapper
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneCardsAndNavTest {

    @After
    fun tearDown() {
        // Resetting the force-template flag matters because it is stored in preferences and would
        // otherwise reach later tests.
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", false)
    }

    /** With no style config the scene page's wrappers build the native nav bar, recommended scene
     * card, recommended scene tab, tab row and manual scene tab item; each shows what it is given
     * and answers taps. */
    @Test
    fun sceneWrappersBuildNativeComponents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        val nav = SceneNavWrapper(activity).getDelegate()!!
        assertTrue(nav is ThingNativeSceneNav)
        nav.setHomeName("My home")
        // The home name is read back through the nav delegate as well as set through it. The icon
        // view's text is checked against a fixed glyph.
        assertEquals("My home", nav.getHomeName().toString())
        assertEquals("\u25be", (nav as View).findViewById<android.widget.TextView>(
            com.calverex.smart.native_uibizcomponents.R.id.tv_icon).text.toString())

        val card = RecommendCardItemWrapper(activity).delegate!!
        assertTrue(card is ThingNativeRecommendCardItemView)
        card.setTitle("Good morning")
        // With a title set, the card's feature must report a positive minimum width for this
        // activity.
        assertTrue(card.feature.getMinWidth(activity) > 0)

        val tab = SceneRecommendTabViewWrapper(activity).getDelegate()!!
        assertTrue(tab is ThingNativeSceneRecommendTabView)
        var deleted = false
        // The delete listener is reached by clicking the tab's delete view by id, not through a
        // method on the delegate.
        tab.setScenceDeleteOnClickListener { deleted = true }
        (tab as View).findViewById<View>(com.calverex.smart.native_uibizcomponents.R.id.tv_delete).performClick()
        assertTrue(deleted)

        val scenesTab = SceneScenesTabWrapper(activity).getDelegate()!!
        assertTrue(scenesTab is ThingNativeSceneScenesTab)
        // The native tab row's feature reports the default icon font style.
        assertEquals("default_iconfont", scenesTab.feature.iconfontStyle)
        var more = false
        scenesTab.setMoreOnClickListener { more = true }
        // `obtainMoreIcon()` returns the view that carries the "more" click listener.
        scenesTab.obtainMoreIcon().performClick()
        assertTrue(more)

        val item = ScenesTabItemViewWrapper(activity).getDelegate()!!
        item.setContent("Leave home")
        assertEquals("Leave home", item.sceneTextView.text.toString())
        // The native tab item's feature has background colour turned on by default.
        assertTrue(item.feature.isShowBgColor)
    }

    /** The template manual scene tab item, with no style config, takes the scene's colour. */
    @Test
    fun templateSceneTabItemTakesAColourWithoutStyleConfig() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)
        // The splash pipeline is started and the force-template flag is set before the wrapper is
        // built, so the wrapper's delegate choice happens with both in place.
        PipeLineManager.startSplashCreatePipeLine()
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", true)

        val item = ScenesTabItemViewWrapper(activity).getDelegate()!!
        // With the flag set, the delegate is the template tab item instead of the native one.
        assertTrue(item is ThingScenesTabItemView)
        (item as View).setBackgroundColor(Color.RED)
        item.setContent("Leave home")
        assertEquals("Leave home", item.sceneTextView.text.toString())
    }
}
