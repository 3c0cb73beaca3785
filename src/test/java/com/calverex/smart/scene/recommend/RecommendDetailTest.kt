package com.calverex.smart.scene.recommend

import android.os.Bundle
import android.view.View
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.recommended
import com.calverex.smart.scene.SceneScreens.routed
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The recommendation detail page: the route opens a recommended scene by its id, and the page adds it to the home's scenes. */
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
}
