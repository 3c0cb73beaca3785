/*
 * One Robolectric test builds three home components on a plain Activity through their wrappers:
 * the navigation bar, the room tab row and the mall card. Each wrapper's delegate is the native
 * form, checked by tapping it. The start pipeline is then run, and with the template switch set
 * the navigation wrapper yields the template delegate. tearDown turns the switch back off.
 */
package com.calverex.smart.uibizcomponents.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.home.nav.ThingHomeNav
import com.calverex.smart.uibizcomponents.home.nav.ThingHomeNavNative
import com.calverex.smart.uibizcomponents.home.nav.UHomeNav
import com.calverex.smart.uibizcomponents.homeRoomTab.UHomeRoomTab
import com.calverex.smart.uibizcomponents.shoppingmall.wrapper.ThingHomeShopMallWrapper
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeComponentsTest {

    @After
    fun tearDown() {
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", false)
    }

    /** The home's navigation bar, room tab row and mall card build natively and answer their taps;
     * the start pipeline registers the components' template forms, which the template switch picks. */
    @Test
    fun homeComponentsAnswerTapsAndThePipelineRegistersTheirTemplates() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        // Fresco is initialized only if no earlier test in the same process has done so.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        // Before the pipeline runs and with the switch off, the delegate is the native navigation
        // bar.
        val nav = UHomeNav(activity).getDelegate()!!
        assertTrue(nav is ThingHomeNavNative)
        var homeTaps = 0
        nav.setHomeName("My home")
        nav.setOnHomeNameClickListener { homeTaps++ }
        (nav as View).findViewById<View>(R.id.tv_icon).performClick()
        assertEquals("My home", nav.findViewById<TextView>(R.id.tv_name).text.toString())
        // A tap on the icon view reaches the home-name listener, counted once.
        assertEquals(1, homeTaps)

        val rooms = UHomeRoomTab(activity).getDelegate()!!.homeRoomTab
        var moreTaps = 0
        rooms.setOnMoreClickListener { moreTaps++ }
        (rooms.tabView!!.parent as View).findViewById<TextView>(R.id.roomTabMore).apply {
            // The "more" label of the room tab row must carry text before it is tapped.
            assertTrue(text.isNotEmpty())
            performClick()
        }
        assertEquals(1, moreTaps)

        val mall = ThingHomeShopMallWrapper(activity).getDelegate()!!
        // Attaching the card to the Activity (-1 is match-parent width, -2 is wrap-content height)
        // gives its list a window to lay out in.
        activity.setContentView(mall as View, ViewGroup.LayoutParams(-1, -2))
        mall.describer.titleText = "Smart mall"
        mall.describer.mallGoodsData = listOf("Bulb", "Plug").map {
            MallDetailDataBean().apply { commodityName = it; salePrice = "9.90" }
        }
        var picked: String? = null
        mall.describer.mallDetailClickListener = OnShoppingMallItemClickListener { _, bean -> picked = bean.commodityName }
        // Idling lets the adapter bind the two goods rows before they are counted.
        ShadowLooper.idleMainLooper()
        val goods = mall.findViewById<RecyclerView>(R.id.rv_mall_goods)
        assertEquals(2, goods.childCount)
        // The second row maps to the second bean, so the listener must receive "Plug".
        goods.getChildAt(1).performClick()
        assertEquals("Plug", picked)

        PipeLineManager.startSplashCreatePipeLine()
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", true)
        // A fresh wrapper built after the pipeline and the switch returns the ThingHomeNav
        // template delegate.
        assertTrue(UHomeNav(activity).getDelegate() is ThingHomeNav)
    }
}
