package com.calverex.smart.scene.construct.detail

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.getFilterZigbeeActions
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase
import com.calverex.smart.scene.core.domain.action.LoadExtendActionItemUseCase
import com.calverex.smart.scene.core.domain.action.LoadSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.action.LoadSupportAction
import com.calverex.smart.scene.core.domain.action.RefreshExtendActionsUseCase
import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase
import com.calverex.smart.scene.core.domain.condition.LoadSupportCondition
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneChangeUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.edit.NameUpdateEventUserCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveConditionUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveStatusConditionUseCase
import com.calverex.smart.scene.core.domain.edit.ResetEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.SortActionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneEffectScopeUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidator
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import java.io.Serializable
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel : ViewModel() {

    var localParam: LocalSceneParamBean? = null

    open fun putParam(param: Serializable) {
        // The param must be a LocalSceneParamBean. Any other Serializable throws
        // ClassCastException here.
        localParam = param as LocalSceneParamBean
    }

    open suspend fun initWithIntent(intent: Intent) {
        // Only the "click_execution" biz type triggers this. A missing extra or any other value
        // leaves the scene untouched.
        if (intent.getStringExtra("biz_type") == "click_execution") {
            // join suspends until the update finishes, so the condition is applied before
            // initWithIntent returns. Entity type 99 matches the one initCreateNormalScene seeds.
            updateEditCondition(99).apply {
                invokeOnCompletion { }
            }.apply { join() }
        }
    }

    open fun initCreateNormalScene(normalScene: NormalScene) {
        // Without localParam the scene is left as given.
        localParam?.let {
            L.d("EditScene", "initCreateNormalScene with localParam")
            // The panel type is stored as the enum ordinal, so reordering PanelType constants
            // changes the value written to the scene.
            val newMatchType = it.panelType.ordinal
            normalScene.panelType = newMatchType
            val newConditions = SceneCondition().apply {
                entityType = 99
            }
            // Any existing conditions are replaced by this single condition.
            normalScene.conditions = listOf(newConditions)
        }
    }

    open fun initEditNormalScene(normalScene: NormalScene) {
        // Only panel-bound scenes of type NOT_ALL_DEVICES rebuild localParam. The panel id comes
        // from the first Zigbee action, or "" when there is none.
        if (normalScene.isBoundForPanel() && normalScene.panelType == PanelType.NOT_ALL_DEVICES.ordinal) {
            val panelId = findZigbeeLocalSceneActionInList(normalScene).firstOrNull()?.entityId
            localParam = LocalSceneParamBean(panelId ?: "", PanelType.NOT_ALL_DEVICES)
        }
    }

    private fun findZigbeeLocalSceneActionInList(normalScene: NormalScene) : List<SceneAction> {
        // Null actions yield an empty list rather than null.
        return normalScene.actions?.let { normalScene.getFilterZigbeeActions() } ?: emptyList()
    }

    private var isSaveAsZigbeeValidate: Boolean = false

    /**
     * This must be assigned before retryValidateScene runs its non-save-as path. Reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lastValidSceneResult: ValidateSceneResultBean

    open fun confirmValidateResult() {
        // The flag picks the save path that started validation, so confirming resumes that same
        // path.
        if (isSaveAsZigbeeValidate) {
            saveAsSceneToCloud(null)
        } else {
            saveSceneToCloud()
        }
    }

    open fun retryValidateScene() {
        viewModelScope.launch {
            // The save-as flow has its own retry and skips the comparison below.
            if (isSaveAsZigbeeValidate) {
                saveAsRetryValidateScene()
                return@launch
            }
            val newNormalScene = _sceneDetail.value
            val newNormalSceneActions = newNormalScene?.getFilterZigbeeActions()
            // Without a scene id there is no stored scene, so the old actions are null. The
            // validator then sees only the new actions.
            val oldNormalScene = newNormalScene?.id?.let {
                loadSimpleSceneUseCase(Pair(RelationUtil.getRelationId_2(), it))
            }?.data
            val oldNormalSceneActions = oldNormalScene?.getFilterZigbeeActions()
            // The new actions are compared with the stored version, reusing the action type from
            // the last validation.
            val validateResult = validator.run(
                null,
                newNormalScene?.name ?: "",
                lastValidSceneResult.actionType,
                newNormalSceneActions,
                oldNormalSceneActions,
                lastValidSceneResult
            )
            // beforeSolveValidateResult runs first with both scene versions, and only then is the
            // result handled.
            beforeSolveValidateResult(validateResult, oldNormalScene, newNormalScene)
            solveValidateResult(validateResult)
        }
    }


    /**
     * The validator is built on first use and shared by all retries.
     */
    private val validator by lazy { ZigbeeLocalSceneValidator(false) }

    open fun rnSaveCallback(sceneId: String?, actionType: RNCallbackActionEnum) {
    }

    val loadEditSceneUseCase: LoadEditSceneUseCase
    val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase
    val updateEditSceneUseCase: UpdateEditSceneUseCase
    val clearEditSceneUseCase: ClearEditSceneUseCase
    val resetEditStatusConditionsUseCase: ResetEditStatusConditionsUseCase
    val loadSceneDetailUseCase: LoadSceneDetailUseCase
    val nameUpdateEventUserCase: NameUpdateEventUserCase
    val loadConditionAllUseCase: LoadConditionAllUseCase
    val loadExtendConditionItemUseCase: LoadExtendConditionItemUseCase

    val saveEditSceneUseCase: SaveEditSceneUseCase

    val deleteSceneUseCase: DeleteSceneUseCase

    val loadSimpleSceneUseCase: LoadSimpleSceneUseCase
    val updateEditConditionUseCase: UpdateEditConditionUseCase

    val loadConditionItemUseCase: LoadConditionItemUseCase

    val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase

    val updateSceneEffectScopeUseCase: UpdateSceneEffectScopeUseCase

    val generateIconStyleUseCase: GenerateIconStyleUseCase

    val switchAutomationUseCase: SwitchAutomationUseCase

    val removeStatusConditionUseCase: RemoveStatusConditionUseCase

    val removeConditionUseCase: RemoveConditionUseCase

    val removeActionUseCase: RemoveActionUseCase

    val sortActionsUseCase: SortActionsUseCase

    val loadSceneChangeUseCase: LoadSceneChangeUseCase

    val loadIconStyleUseCase: LoadIconStyleUseCase

    val validateSceneUseCase: ValidateSceneUseCase

    val loadSupportAction: LoadSupportAction

    val getEditSceneUseCase: GetEditSceneUseCase


    val refreshSecuritySwitchUsecase : RefreshSecuritySwitchUseCase

    val loadSecuritySwitchUsecase : LoadSecuritySwitchUseCase

    val refreshExtendActionsUseCase : RefreshExtendActionsUseCase

    val loadExtendActionItemUseCase : LoadExtendActionItemUseCase

    val loadSupportCondition: LoadSupportCondition

    val loadSupportConditionType: LoadSupportConditionType

    private var lastSpeechType: SpeechDisplayType? = null

    /**
     * A null type, meaning none has been recorded yet, reports false.
     */
    internal fun isAiChatEnabled() = lastSpeechType == SpeechDisplayType.SpeechDisplayTypeGPT

}
