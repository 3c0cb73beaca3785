package com.calverex.smart.scene.recommend

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.recommended
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.interfaces.IShowDialog
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity
import com.calverex.smart.scene.recommend.list.RecommendListAdapter
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import com.ty.treeow.utlis.HomeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/** The recommendation detail page: the route opens a recommended scene by its id (in its home), and the page adds it to the home's scenes; a device's recommendation sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecommendDetailTest {

    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theRouteOpensARecommendationThatThePageAddsToTheHome() {
        val (home, _) = homeWithLamp("recommend@example.com")
        val recommendId = recommended(home.homeId, "Night light")

        // the route opens the detail page of the recommendation (recommend service and router from the route table)
        val page = routed("recommend_smart_detail", RecommendDetailActivity::class.java,
            Bundle().apply { putString("sceneId", recommendId); putString("source", "push") })
        assertEquals(recommendId, page.intent.getStringExtra("extra_recommend_string_id"))
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Night light", "Delay", "3s")) })

        // adding it makes it the home's scene
        page.findViewById<View>(R.id.btn_add_recommend)!!.performClick()
        assertTrue(await { listed(home.homeId).isNotEmpty() })
        assertEquals(listOf("Night light"), listed(home.homeId).map { it.name })
    }

    /** A recommendation of another of the user's homes (a push names its home): the route switches to that home and opens it once the home's devices are in. */
    @Test
    fun aRecommendationOfAnotherHomeOpensInThatHome() {
        val cloud = LocalCloud.get(AppTestSupport.app())
        homeWithLamp("recommendhome@example.com")
        HomeHelper.createHome("Cabin")
        assertTrue(await { cloud.session().homes.size == 2 })
        val cabin = cloud.session().homes.first { it.name == "Cabin" }
        val recommendId = recommended(cabin.homeId, "Porch light")

        val page = routed("recommend_smart_detail", RecommendDetailActivity::class.java, Bundle().apply {
            putString("sceneId", recommendId); putString("source", "push"); putString("homeId", cabin.homeId.toString())
        })
        assertEquals(cabin.homeId, RelationUtil.getRelationId())
        assertTrue(shown(page).toString(), await { shown(page).contains("Porch light") })
    }

    /** The scene tab's recommendation cards: a card bound again, as the list recycles it, to a recommendation without a popularity count or name shows neither of the one before. */
    @Test
    fun aRecommendationCardBoundAgainShowsNothingOfThePreviousOne() {
        homeWithLamp("recommendcards@example.com")
        val host = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        val adapter = RecommendListAdapter()
        adapter.submitList(listOf(RecommendScene().apply { name = "Night light"; hotCount = "128" }, RecommendScene()))
        val holder = adapter.createViewHolder(RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }, 0)
        host.setContentView(holder.itemView)
        adapter.bindViewHolder(holder, 0)
        assertTrue(shownIn(holder.itemView).toString(), shownIn(holder.itemView).let { "Night light" in it && it.any { t -> t.endsWith(" 128") } })
        adapter.bindViewHolder(holder, 1)
        assertEquals(emptyList<String>(), shownIn(holder.itemView).filter { "Night light" in it || "128" in it })
    }

    /** The device recommendation sheet, as the recommend service loads and shows it for a device: one proposal added, then the rest. */
    @Test
    fun theSheetOffersTheLampsScenesAndAddsThem() {
        val (home, lamp) = homeWithLamp("devrecommend@example.com")
        val host = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        var loaded: IShowDialog? = null
        MicroContext.findServiceByInterface<SceneRecommendService>(SceneRecommendService::class.java.name)
            .loadRecommendData(host, lamp.devId, object : ILoadDataListener {
                override fun canShow(dialog: IShowDialog) {
                    loaded = dialog
                }
            })
        assertTrue(await { loaded != null })
        loaded!!.show()
        ShadowLooper.idleMainLooper()
        val sheet = host.supportFragmentManager.findFragmentByTag("scene_dialog") as DialogFragment
        val root = { sheet.dialog!!.window!!.decorView }
        assertTrue(await { sheet.dialog != null && shownIn(root()).containsAll(listOf("Lamp Switch ON", "Lamp Switch OFF")) })

        // a row's add: the scene is the home's, and the row leaves the sheet
        val rows = root().findViewById<RecyclerView>(R.id.rv_recommend_list)
        val on = (0 until rows.childCount).map { rows.getChildAt(it) }.single { "Lamp Switch ON" in shownIn(it) }
        on.findViewById<View>(R.id.add_view).performClick()
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Lamp Switch ON") })
        assertTrue(await { "Lamp Switch ON" !in shownIn(root()) })

        // add all: the rest are added and the sheet closes
        tap(root(), sheet.getString(R.string.dev_scene_recommend_add_all))
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Lamp Switch ON", "Lamp Switch OFF") })
        assertTrue(await { !sheet.isAdded })
        assertEquals(mapOf("1" to false), listed(home.homeId)[1].actions!!.single().executorProperty)
    }
}
