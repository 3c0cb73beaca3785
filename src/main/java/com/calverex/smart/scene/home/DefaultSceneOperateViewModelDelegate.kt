/*
 * Handles taps and switches on smart scenes. Each entry point loads the scene by id and checks its
 * type and status. It then runs or switches the scene, or posts a navigation request that the UI
 * collects from navigationActions. Offline prompts carry a callback that re-enters
 * validateExecuteData or switchEnable with the scene id, so a confirmed prompt resumes the same
 * flow. Most work runs on the injected applicationScope, while validateExecuteData runs on a
 * private main-dispatcher scope.
 */
package com.calverex.smart.scene.home

import android.content.Context
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.execute.ExecuteManualUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.utils.ActivityStackUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class DefaultSceneOperateViewModelDelegate @Inject constructor(
    private val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    private val executeManualUseCase: ExecuteManualUseCase,
    private val loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
    private val switchAutomationUseCase: SwitchAutomationUseCase,
    val applicationScope: CoroutineScope,
) : SceneOperateViewModelDelegate {

    /**
     * A conflated channel keeps only the newest unread action, so trySend never suspends or fails
     * for lack of space, and an action the UI has not collected yet is replaced by the next one.
     */
    private val _navigationActions = Channel<SceneNavigationAction>(Channel.CONFLATED)
    override val navigationActions: Flow<SceneNavigationAction>
        get() = _navigationActions.receiveAsFlow()

    /**
     * MainScope supplies a SupervisorJob on the main dispatcher, and the name tags coroutines
     * started here when debugging.
     */
    private val mainScope = MainScope() + CoroutineName("DefaultSceneOperateViewModelDelegate")

    private val devicePlugin: IThingDevicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    /**
     * 处理场景点击
     * @param sceneId 场景 id
     * @param source 场景来源
     */
    @Deprecated("Multi-window mode has poor compatibility, not recommend to use.",
        ReplaceWith("clickScene(activity, sceneId, source)"),
        DeprecationLevel.HIDDEN)
    /**
     * Resolves the foreground activity from the activity stack and forwards to the overload that
     * takes an explicit Context.
     */
    override fun clickScene(sceneId: String, source: String) {
        val activity = ActivityStackUtil.getForeActivity()
        clickScene(activity, sceneId, source)
    }

    /**
     * Uses the lightweight scene load only to pick a route, and validateExecuteData reloads full
     * detail before anything runs.
     */
    override fun clickScene(activity: Context, sceneId: String, source: String) {
        applicationScope.launch {
            val scene = loadSimpleSceneUseCase(Pair(RelationUtil.relationId_2, sceneId)).getData<NormalScene?>()
            // A failed or empty load yields null and the tap is ignored silently.
            scene ?: return@launch
            if (scene.sceneType() == SceneType.SCENE_TYPE_MANUAL) {
                when (scene.sceneStatusType()) {
                    // Normal and removed manual scenes go on to the detailed check rather than
                    // running straight away.
                    SceneStatusType.SCENE_STATE_NORMAL, SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                        validateExecuteData(activity, sceneId, source)
                    }

                    // An invalid manual scene opens its detail page instead of running.
                    SceneStatusType.SCENE_STATE_INVALID -> {
                        _navigationActions.trySend(SceneNavigationAction.NavigationToDetail(scene))
                    }

                    else -> {
                        // For any other status the UI is asked to show an offline prompt, and its
                        // callback retries validation with the id it is given.
                        _navigationActions.trySend(
                            SceneNavigationAction.NavigationToOffline(
                                sceneId,
                                SceneType.SCENE_TYPE_MANUAL
                            ) {
                                validateExecuteData(activity, it, source)
                            }
                        )
                    }
                }
            } else {
                // Non-manual scenes, such as automations, only open their detail page on tap.
                _navigationActions.trySend(SceneNavigationAction.NavigationToDetail(scene))
            }
        }
    }

    /**
     * 校验场景状态后执行
     * @param sceneId 场景 id
     * @param source 场景来源
     */
    @Deprecated("Multi-window mode has poor compatibility, not recommend to use.",
        ReplaceWith("validateExecuteData(activity, sceneId, source)"),
        DeprecationLevel.HIDDEN)
    override fun validateExecuteData(sceneId: String, source: String) {
        val activity = ActivityStackUtil.getForeActivity()
        validateExecuteData(activity, sceneId, source)
    }

    /**
     * Repeats the status routing of clickScene, but on the full scene detail loaded with
     * LoadSceneDetailUseCase.
     */
    override fun validateExecuteData(activity: Context, sceneId: String, source: String) {
        mainScope.launch {
            val scene = loadSceneDetailUseCase(LoadSceneDetailParam(RelationUtil.relationId_2, sceneId)).getData<NormalScene?>()
            scene ?: return@launch
            when (scene.sceneStatusType()) {
                SceneStatusType.SCENE_STATE_NORMAL, SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                    // Only this branch reaches executeManual, so execution always follows a fresh
                    // status check.
                    executeManual(scene, source)
                }

                SceneStatusType.SCENE_STATE_INVALID -> {
                    _navigationActions.trySend(SceneNavigationAction.NavigationToDetail(scene))
                }

                else -> {
                    _navigationActions.trySend(
                        SceneNavigationAction.NavigationToOffline(
                            sceneId,
                            SceneType.SCENE_TYPE_MANUAL
                        ) {
                            // Confirming the offline prompt loops back here, so the status is
                            // checked again before running.
                            validateExecuteData(activity, it, source)
                        }
                    )
                }
            }
        }
    }

    /**
     * 切换自动化开关状态
     */
    override fun validateSwitchEnable(sceneId: String) {
        applicationScope.launch {
            val scene = loadSimpleSceneUseCase(Pair(RelationUtil.relationId_2, sceneId)).getData<NormalScene?>()
            scene ?: return@launch
            // Enabled and disabled automations take separate paths, and only the disabled path can
            // fall through to the location report at the end.
            if (scene.isEnabled()) {
                // A disableTime still in the future shows a warning and leaves the automation as
                // it is; with disableTime equal to now plus 60000 ms, for example, the warning is
                // sent.
                if (scene.disableTime > System.currentTimeMillis()) {
                    _navigationActions.trySend(SceneNavigationAction.NavigationToWarning(R.string.thing_scene_stop_ahead_of_time))
                    return@launch
                }
                // 关闭已开启的自动化时不上报位置信息
                switchAutomationUseCase(SwitchAutomationParams(sceneId, scene.isEnabled()))
                // Returning here skips the reportPermissionAndLatlon call at the end of the
                // coroutine.
                return@launch
            } else {
                when (scene.sceneStatusType()) {
                    // Invalid, normal and removed disabled automations are switched at once,
                    // passing their current enabled state of false.
                    SceneStatusType.SCENE_STATE_INVALID,
                    SceneStatusType.SCENE_STATE_NORMAL,
                    SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                        switchAutomationUseCase(SwitchAutomationParams(sceneId, scene.isEnabled()))
                    }

                    else -> {
                        _navigationActions.trySend(
                            SceneNavigationAction.NavigationToOffline(
                                sceneId,
                                SceneType.SCENE_TYPE_AUTOMATION
                            ) {
                                // The offline callback calls switchEnable, which skips the status
                                // checks, so confirming the prompt does not show it again.
                                switchEnable(it)
                            }
                        )
                        return@launch
                    }
                }
            }
            // Reached only after a disabled automation was switched through the branch above.
            MapUtil.reportPermissionAndLatlon(scene, false)
        }
    }

    /**
     * Switches without status or disableTime checks, then reports location; it is used as the
     * offline-prompt callback.
     */
    override fun switchEnable(sceneId: String) {
        applicationScope.launch {
            val scene = loadSimpleSceneUseCase(Pair(RelationUtil.relationId_2, sceneId)).getData<NormalScene?>() ?: return@launch
            switchAutomationUseCase(SwitchAutomationParams(sceneId, scene.isEnabled()))
            MapUtil.reportPermissionAndLatlon(scene, false)
        }
    }

    /**
     * Loads the scene only to wrap it in a detail navigation, and does nothing when the load
     * returns null.
     */
    override fun launchSceneDetail(sceneId: String) {
        applicationScope.launch {
            val scene = loadSimpleSceneUseCase(Pair(RelationUtil.relationId_2, sceneId)).getData<NormalScene?>()
            scene ?: return@launch
            _navigationActions.trySend(SceneNavigationAction.NavigationToDetail(scene))
        }
    }

    private fun executeManual(manualScene: NormalScene, source: String = "") {
        // Execution runs in its own coroutine, so the result navigation below is sent without
        // waiting for it to finish; source is accepted but not read here.
        applicationScope.launch {
            executeManualUseCase(manualScene)
        }
        // The result dialog follows each action of the run.
        _navigationActions.trySend(SceneNavigationAction.NavigationToResult(manualScene.id))
    }
}
