package com.calverex.smart.scene.recommend

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.sdk.cloud.CloudScene
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.condition.idleUntil
import com.calverex.smart.scene.condition.signInWithHome
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.action.LoadMobileStatusUseCase
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsStatusUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceRecommendDetailUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadOemProductUrlUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadProductUrlUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity
import com.calverex.smart.scene.recommend.detail.RecommendDetailViewModel
import com.calverex.smart.scene.repository.di.RepositoryModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The recommendation detail page: the route opens a recommended scene by its id, and the page adds it to the home's scenes. */
@RunWith(RobolectricTestRunner::class)
class RecommendDetailTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    /** the page's view model, as the app's Hilt component makes it */
    private fun viewModel(): RecommendDetailViewModel {
        val modules = RepositoryModule()
        val service = modules.provideSceneService()
        val db = modules.provideSceneDb(app)
        val io = AppModule().providesIoDispatcher()
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val scenes = modules.provideSceneRepository(service, db, app, modules.provideScenePedestalRepository(service, db, app))
        val recommends = modules.provideRecommendRepository(service)
        val actions = modules.provideActionRepository(service)
        return RecommendDetailViewModel(
            SaveRecommendUseCase(scenes, io), UnifiedDislikeRecommendUseCase(recommends, io),
            LoadDeviceRecommendDetailUseCase(recommends, io), LoadPushListUseCase(actions, io),
            RefreshUnifiedRecommendListUseCase(recommends, io), LoadOemProductUrlUseCase(recommends, io),
            LoadProductUrlUseCase(recommends, io), LoadMobileStatusUseCase(actions, io), LoadSmsStatusUseCase(actions, io),
            UpdateEditSceneUseCase(edit, io), LoadEditSceneUseCase(edit, io),
            LoadConditionAllUseCase(modules.provideConditionRepository(service, db), io), ClearEditSceneUseCase(edit, io),
            UpdateEditActionUseCase(edit, io), RemoveActionUseCase(edit, io), GetEditSceneUseCase(edit)
        )
    }

    @Test
    fun theRouteOpensARecommendationThatThePageAddsToTheHome() {
        val homeId = signInWithHome(app, "recommend@example.com")
        val proposal = NormalScene().apply {
            name = "Night light"
            actions = listOf(SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(0, 3))))
        }
        val recommendId = CloudScene.recommend(homeId, JSON.toJSON(proposal) as JSONObject).getString("recommendId")

        // the route opens the detail page of the recommendation (recommend service and router from the route table)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(host, "recommend_smart_detail").putString("sceneId", recommendId)
            .putString("source", "push"))
        idleUntil(500) { false }
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(RecommendDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(recommendId, opened.getStringExtra("extra_recommend_string_id"))

        // the page's view model loads it by that id, and adding it makes it the home's scene
        val page = viewModel()
        val shown = GlobalScope.launch(Dispatchers.Main) { page.editScene.collect {} }
        page.loadRecommendDetail(recommendId)
        idleUntil { page.requestDetailResult.value is Result.Success && page.editScene.value.data?.actions?.size == 1 }
        assertEquals("Night light", page.recommendScene.value?.name)
        assertEquals(Result.Success(true), page.requestDetailResult.value)

        page.saveRecommend("template")
        idleUntil { page.saveRecommendResult.value is Result.Success }
        assertEquals(true, page.saveRecommendResult.value.data)
        var names: List<String?>? = null
        SceneService.instance().baseService().getSimpleSceneAll(homeId, object : IResultCallback<List<NormalScene>> {
            override fun onSuccess(result: List<NormalScene>) {
                names = result.map { it.name }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}
        })
        idleUntil { names != null }
        assertEquals(listOf("Night light"), names)
        shown.cancel()
    }
}
