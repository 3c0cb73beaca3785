package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.isLocalAction
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.business.extensions.isNeedValidate
import com.calverex.smart.scene.business.extensions.isZigbeeLocal
import com.calverex.smart.scene.business.extensions.getFilterZigbeeActions
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.SortActionsUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.getSucceeded
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

// Scene saving and validation flow, the validating dialogs, and sorting of scene actions.
// Members used here that are declared elsewhere in this class:
//   private fun getValidator(): ZigbeeLocalSceneValidator
//   fun setLastValidSceneResult(lastValidSceneResult: ValidateSceneResultBean)
//   fun deleteSceneToCloud(z: Boolean = ...)
//   fun saveSceneToCloud()
open class NormalSceneDetailViewModel(
    private val loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
    val sortActionsUseCase: SortActionsUseCase,
) : ViewModel() {

    /**
     * Conflated, so only the latest show/hide state is kept; trySend never suspends, and a newer
     * state replaces one the UI has not read yet.
     */
    private val _showZigbeeValidateDialog = Channel<Triple<Boolean, Int, String>>(Channel.CONFLATED)

    private val _showValidateResultDialog = Channel<Pair<Boolean, String?>>(Channel.CONFLATED)

    private var localParam: LocalSceneParamBean? = null

    private suspend fun saveSceneOnCreate(scene: NormalScene) {
        // Creation is validated only when localParam is set and the scene needs validation;
        // otherwise it is saved straight to the cloud.
        if (localParam != null && scene.isNeedValidate()) {
            solveValidateResult(
                getValidator().run(
                    null,
                    scene.name,
                    ValidateSceneActionEnum.ACTION_CREATE_SCENE,
                    scene.getFilterZigbeeActions(),
                    null,
                )
            )
        } else {
            saveSceneToCloud()
        }
    }

    private suspend fun saveSceneOnEdit(scene: NormalScene) {
        val newNormalScene = scene
        val oldNormalScene =
            loadSimpleSceneUseCase.invoke(RelationUtil.relationId to newNormalScene.id).getData()

        // && binds tighter than ||, so the direct save covers an old scene that is neither
        // panel-bound nor zigbee-local, or a new scene that is a local linkage.
        if (oldNormalScene?.isAlreadyBoundPanel() != true && oldNormalScene?.isZigbeeLocal() != true
            || newNormalScene.isLocalLinkage()
        ) {
            saveSceneToCloud()
        } else if (!newNormalScene.isNeedValidate()) {
            saveSceneToCloud()
        } else {
            // Old actions are narrowed to local ones; new zigbee actions are passed unfiltered.
            val oldZigbeeLocalActions = oldNormalScene.getFilterZigbeeActions()
                .filter { it.isLocalAction() }
            val newZigbeeLocalActions = newNormalScene.getFilterZigbeeActions()
            val validateResult = getValidator().run(
                null,
                newNormalScene.name.orEmpty(),
                ValidateSceneActionEnum.ACTION_EDIT_SCENE,
                newZigbeeLocalActions,
                oldZigbeeLocalActions,
            )
            // Must run before solveValidateResult, which may save the scene to the cloud, so the
            // cleared fields are left out of what gets saved.
            beforeSolveValidateResult(validateResult, oldNormalScene, newNormalScene)
            solveValidateResult(validateResult)
        }
    }

    private fun beforeSolveValidateResult(
        validateResult: Result<ValidateSceneResultBean>,
        oldNormalScene: NormalScene?,
        newNormalScene: NormalScene?
    ) {
        if (validateResult.getData()?.actionType == ValidateSceneActionEnum.ACTION_EDIT_SCENE) {
            validateResult.getData()?.successTasks?.forEach { item ->
                if (!item.sceneAction.containStandardSceneInfo()) {
                    val action = newNormalScene?.actions?.find { action ->
                        action.id == item.sceneAction.id
                    }
                    if (action?.containStandardSceneInfo() == true) {
                        action.extraProperty?.apply {
                            remove("gid")
                            remove("sid")
                            remove("gwId")
                        }
                        L.w(
                            "EditScene",
                            "actionId{devId: ${action.entityId}, action: ${action.actionDisplayNew}}: ${action.id} clearStandardSceneInfo."
                        )
                        // Identity hashes let logs confirm that the mutated action and scene are
                        // the same objects later saved.
                        L.d("EditScene", "action hash: ${Integer.toHexString(System.identityHashCode(action))}")
                        L.d(
                            "EditScene",
                            "newNormalScene hash: ${Integer.toHexString(System.identityHashCode(newNormalScene))}"
                        )
                    }
                }
            }
        }
    }

    private fun solveValidateResult(result: Result<ValidateSceneResultBean>) {
        if (result.getSucceeded()) {
            setLastValidSceneResult(result.getData()!!)
            // Any fail or success task shows the result dialog (true, no message); a delete result
            // deletes from the cloud; a failed Result shows the dialog with false.
            if (result.getData()!!.actionType != ValidateSceneActionEnum.ACTION_DELETE_SCENE
                && result.getData()!!.failTasks.isNullOrEmpty()
                && result.getData()!!.successTasks.isNullOrEmpty()
            ) {
                saveSceneToCloud()
            } else if (result.getData()!!.actionType != ValidateSceneActionEnum.ACTION_DELETE_SCENE) {
                if (result.getData()!!.failTasks.isNullOrEmpty()) {
                    if (result.getData()!!.successTasks.isNullOrEmpty()) {
                        deleteSceneToCloud()
                    } else {
                        _showValidateResultDialog.trySend(true to null)
                    }
                } else {
                    _showValidateResultDialog.trySend(true to null)
                }
            } else {
                deleteSceneToCloud()
            }
        } else {
            _showValidateResultDialog.trySend(false to "exception error")
        }
    }

    protected fun showValidatingDialog(validateAction: ValidateSceneActionEnum, sceneName: String) {
        // The action is sent by enum ordinal; hide sends -1 and an empty name.
        _showZigbeeValidateDialog.trySend(Triple(true, validateAction.ordinal, sceneName))
    }

    protected fun hideValidatingDialog() {
        _showZigbeeValidateDialog.trySend(Triple(false, -1, ""))
    }

    fun sortActions(sortActions: List<SceneAction>) {
        viewModelScope.launch {
            sortActionsUseCase.invoke(sortActions)
        }
    }
}
