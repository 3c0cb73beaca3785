/*
 * Keeps scene data in the home page in step with three streams from the scene service:
 * recommend-scene updates, scene gateway updates and scene change events. run() starts one
 * collector per stream in mainScope, and each collector hands the real work to use cases that it
 * launches as separate coroutines. The use cases come from the Hilt entry point through epa. A
 * lifecycle listener cancels the whole scope when the first fragment is destroyed.
 */
package com.calverex.smart.scene.home

import android.app.Activity
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneFromLocalUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchDbAutomationUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.result.data
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.catch

class SceneHomePipeLine : AbsPipelineTask() {

    /**
     * Logs any uncaught failure from a coroutine in mainScope, including the use case jobs
     * launched under their own SupervisorJob. It logs only the message, so the stack trace is
     * lost.
     */
    private val ceHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            L.e(TAG, "$context catch exception: ${exception.message}")
        }

    }

    /**
     * MainScope supplies a SupervisorJob and the main dispatcher, so one failing collector does
     * not cancel the others. The name and ceHandler are passed down to every coroutine launched
     * here.
     */
    internal val mainScope = (MainScope() + CoroutineName(TAG) + ceHandler)

    /**
     * Resolved when the object is built, so the application from MicroContext must already exist
     * at that point.
     */
    internal val epa = EntryPointAccessors.fromApplication(
        MicroContext.getApplication().applicationContext,
        SceneInitEntryPoint::class.java
    )

    private val sceneService = epa.getSceneService()

    override fun run() {
        L.i(TAG, "hash: ${Integer.toHexString(System.identityHashCode(this))} running...")
        // If no trigger service is found, no listener is registered and nothing in this class ever
        // cancels mainScope.
        val service : AbsHomepageTriggerService? = MicroContext.findServiceByInterface(AbsHomepageTriggerService::class.java.name)
        service?.registerLifecycleListener(object : DefaultLifecycleListener() {
            override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
                super.onFragmentOnDestroy(activity, fragment)
                // The listener removes itself first, so it acts only once. After it runs, the
                // scope stays cancelled and later launches in it do not run their bodies.
                service.unregisterLifecycleListener(this)
                if (mainScope.isActive) {
                    val msg = "$TAG cancel all Jobs."
                    L.i(TAG, msg)
                    // runCatching keeps any exception thrown by cancel from escaping the lifecycle
                    // callback.
                    runCatching { mainScope.cancel(CancellationException(msg)) }

                }
            }
        })
        // 监听推荐场景的更新
        mainScope.launch(CoroutineName("RecommendSceneUpdate")) {
            sceneService.loadRecommendSceneUpdateFlow()
                .catch {
                    L.e(TAG, "RecommendSceneUpdateFlow cancelled: $it")
                }
                .collect { recommendSceneUpdateModel ->
                    L.i(TAG, "recommend scene operate on collect.")
                    // 只处理当前家庭的变化
                    if (RelationUtil.getRelationId().toString().compareTo(recommendSceneUpdateModel.ownerId) == 0
                        && recommendSceneUpdateModel.recommendId.isNotEmpty()
                        && recommendSceneUpdateModel.operateType >= 0 &&
                        isActive) {
                        L.i(TAG, "relationId: ${recommendSceneUpdateModel.ownerId} recommend list syncing...")
                        // The use case is fetched again from the entry point for each event, not
                        // cached.
                        val refreshUnifiedRecommendList = epa.getUnifiedRefreshRecommendAllUC()
                        // A fresh SupervisorJob becomes the parent of this job, so a failing
                        // refresh goes to ceHandler and does not stop the collector.
                        launch(CoroutineName("RecommendSceneUpdate-RefreshRecommendList") + SupervisorJob()) {
                            refreshUnifiedRecommendList(RefreshRecommendListParams(
                                RelationUtil.getRelationId(),
                                "TAB")
                            )
                        }
                    }
                }
        }

        // 场景网关迁移的更新
        mainScope.launch(CoroutineName("SceneUpdate")){
            sceneService.loadSceneUpdateFlow()
                .catch {
                    L.e(TAG, "SceneUpdateFlow cancelled: $it")
                }
                .collect{
                    L.i(TAG, "scene gateway migration on collect.")
                    // 只处理当前家庭的变化
                    if (RelationUtil.getRelationId().toString().compareTo(it.relationId) == 0 &&
                        it.ruleId.isNotEmpty() &&
                        isActive) {
                        val getFromLocalUC = epa.getLoadSimpleSceneUC()
                        val loadSceneDetailUC = epa.getLoadSceneDetailUC()
                        launch(CoroutineName("SceneUpdate-RefreshSceneDetail") + SupervisorJob()) {
                            // 本地存在时才拉取最新的详情
                            val hasLocalResult = getFromLocalUC(RelationUtil.getRelationId() to it.ruleId)
                            // The detail is loaded only for scenes already stored locally, so a
                            // gateway event never brings in an unknown scene.
                            if (hasLocalResult.data != null) {
                                L.i(TAG, "relationId: ${it.relationId} gwId syncing...")
                                loadSceneDetailUC(
                                    LoadSceneDetailParam(
                                        RelationUtil.getRelationId(),
                                        it.ruleId,
                                        true
                                    )
                                )
                            }
                        }
                    }
                }
        }


        // 场景变化的事件
        mainScope.launch(CoroutineName("SceneChange")) {
            // Every event is handled in turn: a switch names one scene, so none may be dropped.
            sceneService.loadSceneChangeFlow()
                .catch {
                    L.e(TAG, "SceneChangeFlow cancelled: $it")
                }
                .collect { change ->
                    L.i(TAG, "scene change on collect. ${change.sceneChangeType.name}, id: ${change.sceneId}")
                    // Any change type not listed falls to else and is ignored.
                    when (change.sceneChangeType) {
                        // this is the collector's scope. The switch runs as its own child job, so
                        // the collector goes on to the next event without waiting.
                        SceneChangeTypeV1.SCENE_DISABLE -> if (isActive) { switchDbAutomation(this, change.sceneId, false) }
                        SceneChangeTypeV1.SCENE_ENABLE -> if (isActive){ switchDbAutomation(this, change.sceneId, true)}
                        // 刷新列表页
                        SceneChangeTypeV1.SCENE_ADD -> if (isActive){ syncNormalData(this)}
                        SceneChangeTypeV1.SCENE_DELETE -> if (isActive){ syncNormalData(this)}
                        SceneChangeTypeV1.SCENE_UPDATE -> if (isActive){ syncNormalData(this)}
                        else -> {}
                    }
                }
        }

        // 上报权限和定位信息
        MapUtil.reportPermissionAndLatlon(null, true)
        SceneActionExtPlugUtil.getLightLinkedNameGetterContainer()?.refreshLinkedList()
        L.i(TAG, "run end...")

    }

    /**
     * Gets the switch use case and launches it on cs under its own SupervisorJob. A failure is
     * therefore logged by the inherited handler and does not cancel the caller's coroutine. For
     * example, SCENE_DISABLE for scene "a1" leads to SwitchAutomationParams("a1", false).
     */
    internal fun switchDbAutomation(cs: CoroutineScope, sceneId: String, enable: Boolean) {
        L.i(TAG, "sceneId: $sceneId make enable: $enable ing...")
        val switchDbAutomationUC = epa.getSwitchDbAutomationUC()
        cs.launch(CoroutineName("SceneChange-switchAutomation") + SupervisorJob()) {
            switchDbAutomationUC(SwitchAutomationParams(sceneId, enable))
        }
    }


    /**
     * Launches a refresh of the normal scene list for the current relation id. The linked-list
     * refresh below runs at once on the calling thread, before that refresh has finished.
     */
    internal fun syncNormalData(cs: CoroutineScope) {
        L.i(TAG, "syncNormalData ing...")
        val refreshNormalListUC = epa.getRefreshNormalListUC()
        cs.launch(CoroutineName("SceneChange-RefreshNormalList") + SupervisorJob()) {
            refreshNormalListUC(RelationUtil.getRelationId())
        }
        SceneActionExtPlugUtil.getLightLinkedNameGetterContainer()
            ?.refreshLinkedList()
    }

    /**
     * Hilt entry point in the singleton component. It lets this class, which is not built by Hilt,
     * get the scene service and the use cases it launches.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SceneInitEntryPoint {

        fun getSceneService(): ISceneService

        fun getRefreshNormalListUC(): RefreshNormalListUseCase

        fun getSwitchDbAutomationUC(): SwitchDbAutomationUseCase

        fun getLoadSimpleSceneUC(): LoadSimpleSceneFromLocalUseCase

        fun getLoadSceneDetailUC(): LoadSceneDetailUseCase

        fun getUnifiedRefreshRecommendAllUC(): RefreshUnifiedRecommendListUseCase

    }

    companion object {

        /**
         * Used both as the log tag and as the name of mainScope's coroutines.
         */
        const val TAG = "SceneHomePipeLineOnCreate"

    }

}
