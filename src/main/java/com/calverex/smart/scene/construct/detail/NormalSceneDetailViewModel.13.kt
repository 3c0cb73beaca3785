package com.calverex.smart.scene.construct.detail

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.extensions.clearZigbeeActionGidSid
import com.calverex.smart.scene.business.extensions.filterZigbeeActions
import com.calverex.smart.scene.business.extensions.isNeedValidate
import com.calverex.smart.scene.business.extensions.isZigbeeLocal
import com.calverex.smart.scene.core.domain.action.LoadSupportAction
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel : ViewModel() {
    private lateinit var loadSupportAction: LoadSupportAction

    internal lateinit var _extConditionParams: MutableStateFlow<ExtConditionParams>

    private lateinit var _showValidateResultDialog: Channel<Pair<Boolean, String?>>

    private lateinit var internalActionList: List<String>


    suspend fun filterSupportActions(actions: List<SceneAction>?): List<SceneAction> {
        if (actions.isNullOrEmpty()) return emptyList()
        // The support list is loaded only when there are actions to filter. A load that returns no
        // data throws here instead of dropping every action.
        return loadSupportAction(Unit).data!!.let { list -> actions.filter { list.contains(it.actionExecutor) } }
    }


    // Internal action types are only supported when the loaded support list contains them.
    private suspend fun checkIsSupportActionType(actionItem: ActionItem): Boolean {
        // An extended item's executor takes precedence over the item's own action type.
        val actionType = if (actionItem.extendItem != null) actionItem.extendItem!!.actionExecutor else actionItem.actionType
        // Types outside internalActionList are always accepted. Internal types need the loaded
        // support list, and a missing list counts as unsupported.
        return if (internalActionList.contains(actionType)) {
            loadSupportAction(Unit).data?.contains(actionType) ?: false
        } else {
            true
        }
    }

    private var isSaveAsZigbeeValidate = false
    lateinit var lastValidSceneResult: ValidateSceneResultBean
    private var saveAsScene: NormalScene? = null

    fun saveAsScene(sceneName: String) = viewModelScope.launch {
        // Nothing happens while no scene detail is loaded.
        _sceneDetail.value?.let { oldNormalScene ->
            val newNormalScene = NormalScene(oldNormalScene).apply {
                id = null
                name = sceneName
                coverIcon = _extConditionParams.value.sceneIcon
                displayColor = _extConditionParams.value.displayColor
                // A missing showTop saves as not sticky, and a missing match type saves as OR.
                stickyOnTop = _extConditionParams.value.showTop ?: false
                matchType =
                    (_extConditionParams.value.conditionMatch ?: ConditionMatch.MATCH_TYPE_OR).type
                roomIds = _extConditionParams.value.bindRoomIds.map {
                    it.toString()
                }
            }
            newNormalScene.id = null

            newNormalScene.name = sceneName
            // Action and condition ids are cleared along with the scene id, so the copy is created
            // as a new scene.
            newNormalScene.actions?.forEach {
                it.id = null
            }
            newNormalScene.conditions?.forEach {
                it.id = null
            }
            if (newNormalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
                // 自动化类型保存一份另存为都是未启用的
                newNormalScene.enabled = false
            }
            // The copy is kept so a retry validates the same scene, not the current detail.
            saveAsScene = newNormalScene
            val zigbeeLocalActions = newNormalScene.filterZigbeeActions
            if (newNormalScene.isZigbeeLocal && newNormalScene.isNeedValidate) {
                // Group and scene ids are cleared before the local Zigbee actions are validated as
                // a new scene.
                zigbeeLocalActions.clearZigbeeActionGidSid()
                validator.run(
                    null,
                    newNormalScene.name,
                    ValidateSceneActionEnum.ACTION_CREATE_SCENE,
                    zigbeeLocalActions,
                    null,
                ).also {
                    isSaveAsZigbeeValidate = true
                    solveSaveAsValidateResult(newNormalScene, it)
                }
            } else {
                saveAsSceneToCloud(newNormalScene)
            }
        }
    }

    /**
     * This reads lastValidSceneResult, which is only set by a succeeded validation. Retrying
     * before one throws on the uninitialized lateinit.
     */
    private fun saveAsRetryValidateScene() {
        viewModelScope.launch {
            saveAsScene?.let { newNormalScene ->
                validator.run(
                    null,
                    newNormalScene.name ?: "",
                    ValidateSceneActionEnum.ACTION_CREATE_SCENE,
                    newNormalScene.filterZigbeeActions,
                    null,
                    lastValidSceneResult
                ).also {
                    isSaveAsZigbeeValidate = true
                    solveSaveAsValidateResult(newNormalScene, it)
                }
            }
        }
    }

    /**
     * Uploads the save-as copy of the scene to the cloud.
     */
    private fun saveAsSceneToCloud(newNormalScene: NormalScene) {
        viewModelScope.launch {
        }
    }

    private suspend fun solveSaveAsValidateResult(
        newNormalScene: NormalScene,
        result: Result<ValidateSceneResultBean>
    ) {
        if (result.succeeded) {
            lastValidSceneResult = result.data!!
            // Branch order matters. A non-delete result with no fail and no success tasks uploads
            // the copy. A delete result removes the scene. Any other result with reported tasks
            // opens the result dialog with true.
            if (result.data!!.actionType != ValidateSceneActionEnum.ACTION_DELETE_SCENE && (result.data?.failTasks.isNullOrEmpty() && result.data?.successTasks.isNullOrEmpty())) {
                saveAsSceneToCloud(newNormalScene)
            } else if (result.data!!.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE || (result.data?.failTasks.isNullOrEmpty() && result.data?.successTasks.isNullOrEmpty())) {
                deleteSceneToCloud(false)
            } else {
                _showValidateResultDialog.trySend(Pair(true, null))
            }
        } else {
            // A failed validation opens the dialog with false and a fixed message rather than
            // throwing.
            _showValidateResultDialog.trySend(Pair(false, "exception error"))
        }
    }

    open suspend fun initWithIntent(intent: Intent) {

    }


    companion object
}
