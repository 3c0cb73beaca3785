package com.calverex.smart.scene.home

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.business.NewSceneTabGetter
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.uibizcomponents.scenesTab.IThingSceneScenesTab
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import com.ty.treeow.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The scene manage page as the scene tab's manage button opens it: a scene deleted there is gone from the home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneManageScreenTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    private fun tabBar(v: View): IThingSceneScenesTab? = v as? IThingSceneScenesTab
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabBar(g.getChildAt(it)) } }

    @Test
    fun aSceneDeletedOnTheManagePageIsGoneFromTheHome() {
        val (home, lamp) = homeWithLamp("managepage@example.com")
        fun automation(name: String, time: String) = save(home.homeId, NormalScene().apply {
            this.name = name
            conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", time, null))))
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        automation("Morning", "07:00")
        automation("Night", "22:00")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val host: FragmentActivity = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        val tab = NewSceneTabGetter().getFragment()!!
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        assertTrue(await { tab.view != null && "Night" in shownIn(tab.requireView()) })
        val more = tabBar(tab.requireView())!!.obtainMoreIcon()
        assertTrue(await { more.isShown })
        more.performClick()

        val page = opened(host, SceneSortActivity::class.java)
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Morning", "Night")) })

        // a row's delete button, then the confirm: the automation is gone from the cloud and the page
        val rows = page.findViewById<RecyclerView>(R.id.rv_sort_list)!!
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.single { "Night" in shownIn(it) }
        row.findViewById<View>(com.calverex.smart.uicommoncomponents.R.id.mainFunctionButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Morning") })
        assertTrue(shown(page).toString(), await { "Night" !in shown(page) && "Morning" in shown(page) })
    }
}
