package com.calverex.smart.scene.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.sceneTab
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.scenesTab.IThingSceneScenesTab
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The scene tab's automation page (an automation switched on) and the manage page its manage button opens (one deleted). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneTabScreensTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    private fun tabBar(v: View): IThingSceneScenesTab? = v as? IThingSceneScenesTab
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabBar(g.getChildAt(it)) } }

    private fun autoCard(v: View, name: String): ISceneAutoCardView? =
        (v as? ISceneAutoCardView)?.takeIf { name in shownIn(v) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { autoCard(g.getChildAt(it), name) } }

    /** One session of the tab. */
    @Test
    fun theTabSwitchesAnAutomationOnAndItsManagePageDeletesOne() {
        val (home, lamp) = homeWithLamp("scenetabpages@example.com")
        fun automation(name: String, time: String) = save(home.homeId, NormalScene().apply {
            this.name = name
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", time, null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        automation("Morning", "07:00")
        val night = automation("Night", "22:00")
        assertFalse(listed(home.homeId).single { it.id == night.id }.isEnabled) // saved switched off
        val tab = sceneTab()
        assertTrue(await { tab.view != null && "Night" in shownIn(tab.requireView()) })

        // the automation page: the card's switch turns the automation on in the cloud and on the card
        val card = autoCard(tab.requireView(), "Night")!!
        assertFalse(card.getSwitchState())
        ((card as? ISceneAutoCardViewV6)?.obtainIvSwitchIcon() ?: card.obtainTvSwitchIcon()!!).performClick()
        assertTrue(await { listed(home.homeId).single { it.id == night.id }.isEnabled })
        assertTrue(await { autoCard(tab.requireView(), "Night")!!.getSwitchState() })

        // the manage button opens the manage page; a row's delete button, then the confirm: gone from the cloud and the page
        val more = tabBar(tab.requireView())!!.obtainMoreIcon()
        assertTrue(await { more.isShown })
        more.performClick()
        val page = opened(tab.requireActivity(), SceneSortActivity::class.java)
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Morning", "Night")) })
        val rows = page.findViewById<RecyclerView>(R.id.rv_sort_list)!!
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.single { "Night" in shownIn(it) }
        row.findViewById<View>(com.calverex.smart.uicommoncomponents.R.id.mainFunctionButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Morning") })
        assertTrue(shown(page).toString(), await { "Night" !in shown(page) && "Morning" in shown(page) })
    }
}
