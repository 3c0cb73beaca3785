package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.succeeded
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel : ViewModel() {
    var deviceListDialogTitle: String? = null
    private var editSceneAutoInitJob: Job? = null

    open fun loadSceneDetail(sceneId: String?) {
        if (sceneId.isNullOrEmpty()) {
            editSceneAutoInitJob = viewModelScope.launch {
                loadEditSceneUseCase(Unit).collectLatest { sceneExplicitResult ->
                    if (sceneExplicitResult.succeeded) {
                        L.i(TAG, "load EditScene successful")
                        (sceneExplicitResult.getData() as NormalScene).run {
                            L.d(
                                TAG,
                                "explicitLoadSceneUseCase updateEditSceneUseCase: ${
                                    JSON.toJSONString(this)
                                }"
                            )
                            // This runs in viewModelScope rather than inside the collector, so a
                            // newer emission cancelling this collectLatest block does not cancel
                            // an update already started.
                            viewModelScope.launch {
                                updateEditSceneUseCase(this@run)
                            }
                        }
                    } else if (sceneExplicitResult.errPhase == ScenePhases.INITIAL_CREATE) {
                        // If loading fails in the initial-create phase, a blank scene is created
                        // and this method is called again with its id, which takes the
                        // existing-scene branch. A null id throws here.
                        createNormalSceneUseCase(NormalScene()).collect {
                            loadSceneDetail(it.id!!)
                        }
                    }
                }
            }

            viewModelScope.launch {
                loadEditStatusConditionsUseCase(Unit).collect { result ->
                    if (result.succeeded) {
                        L.i(TAG, "loadEditStatusConditionsUseCase successful")
                        condition_array.postValue(result.getData())
                    } else {
                        errMsg.posting(result.err?.msg)
                    }
                }
            }

            // The three launches in this branch run concurrently, so there is no ordering between
            // them.
            viewModelScope.launch {
                getEditSceneUseCase.execute(Unit)
                val editScene = getEditSceneUseCase.observe().value
                L.i(TAG, "editScene in repo is null? ${editScene == null}")
                val data = editScene?.getData() as NormalScene?

                val normalScene = data ?: NormalScene()
                //初始化创建一个普通场景
                //Create NormalScene
                initCreateNormalScene(normalScene)

                // A stored color equal to this value is swapped for the default color. Any other
                // value is kept.
                normalScene.displayColor = if ("63A993" == normalScene.displayColor) {
                    getDefaultDisplayColor()
                } else {
                    normalScene.displayColor
                }
                if (normalScene.coverIcon == null) {
                    normalScene.coverIcon = getDefaultDisplayIcon()
                }
                if (normalScene.roomIds == null) {
                    normalScene.roomIds = ArrayList()
                }

                // Only manual and automation scenes get ruleGenre from their type. Other types
                // keep their existing value.
                normalScene.ruleGenre = when {
                    normalScene.sceneType() == SceneType.SCENE_TYPE_MANUAL -> SceneType.SCENE_TYPE_MANUAL.type
                    normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION -> SceneType.SCENE_TYPE_AUTOMATION.type
                    else -> normalScene.ruleGenre
                }

                // The default name is applied only when the name is blank and _generateNameOnce is
                // false.
                if (normalScene.name.isNullOrBlank() && !_generateNameOnce.value) {
                    val generateName = MicroContext.getApplication().resources.getString(R.string.scene_create_smart)
                    normalScene.name = generateName
                    L.i(TAG, "use default name: $generateName")
                }

                // This is true only when the repository held a scene, because normalScene is that
                // same object. Then only the extended fields are pushed. A freshly built scene is
                // stored whole.
                if (normalScene == data) {
                    updateSceneExtCondition(
                        normalScene.name,
                        null,
                        normalScene.displayColor,
                        normalScene.coverIcon,
                        if (SceneType.SCENE_TYPE_MANUAL == normalScene.sceneType()) true else normalScene.isStickyOnTop
                    )
                    L.i(TAG, "updateSceneExtCondition")
                } else {
                    updateEditSceneUseCase(normalScene)
                }
            }
        } else {
            viewModelScope.launch {
                val result =
                    loadSceneDetailUseCase(LoadSceneDetailParam(RelationUtil.getRelationId_2(), sceneId))
                if (result.succeeded) {
                    (result.getData()!! as NormalScene).run {
                        L.d(TAG, "loadSceneDetailUseCase from cloud or local, it.data: ${JSON.toJSONString(this)}")
                        initEditNormalScene(this)
                        updateEditSceneUseCase(this)
                    }
                }
                // This collects only after the loaded scene has been stored, and it keeps this
                // coroutine alive for later emissions.
                loadEditSceneUseCase(Unit).collectLatest { sceneExplicitResult ->
                    if (sceneExplicitResult.succeeded) {
                        L.i(TAG, "load EditScene successful")
                    }
                }
            }
            viewModelScope.launch {
                loadEditStatusConditionsUseCase(Unit).collect { result ->
                    if (result.succeeded) {
                        L.i(TAG, "loadEditStatusConditionsUseCase successful")
                        // Null conditions are dropped here but not on the create path.
                        val filterNotNull = result.getData()?.filterNotNull()
                        condition_array.postValue(filterNotNull)
                        L.i(TAG, "==== JSON.toJSONString(filterNotNull) ====:  ")
                        L.d(TAG, JSON.toJSONString(filterNotNull))
                    } else {
                        errMsg.posting(result.err?.msg)
                    }
                }
            }
        }
    }

    fun updateEditCondition(conditionType: Int) = viewModelScope.launch {
        // Condition types other than weather and date do nothing.
        when (conditionType) {
            ConditionEntity.CONDITION_TYPE_WEATHER -> {
                // The async shares the launched coroutine's context, so it is a child of that job.
                // It is awaited at once, so it adds no concurrency.
                val job = CoroutineScope(coroutineContext).async {
                    updateSceneWeatherConditionUseCase.await(UpdateSceneWeatherConditionUseCase.WeatherParams())
                }
                if (job.await().succeeded) {
                    L.i(TAG, "updateSceneWeatherCondition successful")
                }
            }
            ConditionEntity.CONDITION_TYPE_DATE -> {
                val job = CoroutineScope(coroutineContext).async {
                    updateSceneTimerConditionUseCase.await(UpdateSceneTimerConditionUseCase.TimerParams(isBackward = false))
                }
                if (job.await().succeeded) {
                    L.i(TAG, "updateSceneDateCondition successful")
                }
            }
        }

    }

    companion object {
        /**
         * 公共日志TAG
         * Common Diagnostic Tags
         */
        private const val TAG = "EditScene"


    }
}
