package com.calverex.smart.scene.construct.detail

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.construct.zigbee.ThingZigbeeLocalSceneValidator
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
import com.calverex.smart.scene.core.domain.edit.EffectScopeParams
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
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
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.edit.plug.api.zigvalidate.AbsZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.DefaultPlugZigbeeValidatorFactoryService
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidatorHook
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.speech.api.AbsSpeechProtocolService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Holds the state of the scene detail screen. Persistent state is exposed as StateFlows, and
 * one-off events go through conflated channels. Property initializers and init blocks run in
 * declaration order, so a field may only read fields declared above it.
 */
class NormalSceneDetailViewModel @Inject constructor(
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    private val updateEditSceneUseCase: UpdateEditSceneUseCase,
    private val clearEditSceneUseCase: ClearEditSceneUseCase,
    private val resetEditStatusConditionsUseCase: ResetEditStatusConditionsUseCase,
    private val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    private val nameUpdateEventUserCase: NameUpdateEventUserCase,
    val loadConditionAllUseCase: LoadConditionAllUseCase,
    private val loadExtendConditionItemUseCase: LoadExtendConditionItemUseCase,
    private val saveEditSceneUseCase: SaveEditSceneUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase,
    private val loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
    private val updateEditConditionUseCase: UpdateEditConditionUseCase,
    private val loadConditionItemUseCase: LoadConditionItemUseCase,
    private val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase,
    private val updateSceneEffectScopeUseCase: UpdateSceneEffectScopeUseCase,
    private val generateIconStyleUseCase: GenerateIconStyleUseCase,
    private val switchAutomationUseCase: SwitchAutomationUseCase,
    private val removeStatusConditionUseCase: RemoveStatusConditionUseCase,
    private val removeConditionUseCase: RemoveConditionUseCase,
    private val removeActionUseCase: RemoveActionUseCase,
    private val sortActionsUseCase: SortActionsUseCase,
    private val loadSceneChangeUseCase: LoadSceneChangeUseCase,
    private val loadIconStyleUseCase: LoadIconStyleUseCase,
    val validateSceneUseCase: ValidateSceneUseCase,
    private val loadSupportAction: LoadSupportAction,
    private val getEditSceneUseCase: GetEditSceneUseCase,
    val refreshSecuritySwitchUsecase: RefreshSecuritySwitchUseCase,
    private val loadSecuritySwitchUsecase: LoadSecuritySwitchUseCase,
    val refreshExtendActionsUseCase: RefreshExtendActionsUseCase,
    private val loadExtendActionItemUseCase: LoadExtendActionItemUseCase,
    private val loadSupportCondition: LoadSupportCondition,
    private val loadSupportConditionType: LoadSupportConditionType
) : ViewModel() {

    // Stays SpeechDisplayTypeNone when no AbsSpeechProtocolService is registered.
    private var lastSpeechType: SpeechDisplayType = SpeechDisplayType.SpeechDisplayTypeNone

    init {
        // The cached type is read before the listener is added, so later changes overwrite it in
        // arrival order.
        val speechService = serviceOf(AbsSpeechProtocolService::class)
        speechService?.let {
            lastSpeechType = it.currentSpeechDisplayTypeFromCache()
            it.addListener(object : ISpeechDisplayTypeListener {
                override fun displayTypeDidChanged(type: SpeechDisplayType) {
                    lastSpeechType = type
                }

            })
        }
    }


    // Declared before the lazy validator below. The validator reads this field on first access,
    // which happens only after construction, so the hook is already set by then.
    private val hook: ZigbeeLocalSceneValidatorHook = object : ZigbeeLocalSceneValidatorHook {
        override fun preValidate(
            activity: AppCompatActivity?,
            actionType: ValidateSceneActionEnum,
            sceneName: String?
        ) {
            // A null scene name is passed on as an empty string, so the dialog always receives a
            // non-null name.
            showValidatingDialog(actionType, sceneName ?: "")
        }

        override fun onValidating(validator: ZigbeeLocalSceneValidator) {
            // The identity hash in hex tells validator instances apart in the log when more than
            // one is created.
            L.i(
                "EditScene",
                "validator@" + Integer.toHexString(System.identityHashCode(validator)) +
                        " onValidating"
            )
        }

        override fun postValidate(result: ValidateSceneResultBean?) {
            hideValidatingDialog()
        }

    }

    // Prefers a validator from the plug service if it consumes the request, else the built-in one
    private val validator: AbsZigbeeLocalSceneValidator by lazy {
        val service = MicroContext.findServiceByInterface<DefaultPlugZigbeeValidatorFactoryService>(
            DefaultPlugZigbeeValidatorFactoryService::class.java.name
        )
        val res: PlugSceneResponse<AbsZigbeeLocalSceneValidator>? = service?.create(hook)
        // A null response (no service, or create returned null) or one that is not consumed falls
        // back to the built-in validator.
        if (res != null && res.isConsume) {
            return@lazy res.result
        } else {
            return@lazy ThingZigbeeLocalSceneValidator(validateSceneUseCase, hook)
        }
    }

    // These coroutines are started before the fields declared below are initialized. They only
    // touch constructor parameters, so keep it that way.
    init {
        viewModelScope.launch {
            // ConfigUtil.isFahrenheit is read once, when this coroutine runs, and is not re-read
            // if the setting changes later.
            loadConditionAllUseCase(
                Pair(
                    RelationUtil.relationId_2,
                    ConfigUtil.isFahrenheit
                )
            )
        }
        // Each refresh runs in its own coroutine, so a failure or suspension in one does not hold
        // up the others.
        viewModelScope.launch {
            refreshSecuritySwitchUsecase(Unit)
        }
        viewModelScope.launch {
            refreshExtendActionsUseCase(Unit)
        }
    }

    // Capacity -1 is Channel.CONFLATED. A send never suspends and keeps only the newest value that
    // has not yet been received. Through receiveAsFlow, each value goes to one collector only
    // once, unlike the StateFlows, which replay their current value.
    private val _sceneDetailResult: Channel<Result<NormalScene>> = Channel(-1)
    val sceneDetailResult: Flow<Result<NormalScene>> =
        _sceneDetailResult.receiveAsFlow()

    private val _sceneDetail: MutableStateFlow<NormalScene?> = MutableStateFlow(null)
    val sceneDetail: StateFlow<NormalScene?> = _sceneDetail

    private val _statusConditions: MutableStateFlow<List<SceneCondition>?> = MutableStateFlow(null)
    private val statusConditions: StateFlow<List<SceneCondition>?> = _statusConditions

    // New collectors see Loading until a save stores a result.
    private val _saveResult: MutableStateFlow<Result<NormalScene>> = MutableStateFlow(Result.Loading)
    private val saveResult: StateFlow<Result<NormalScene>> = _saveResult

    private val _saveAsResult: MutableStateFlow<Result<NormalScene>> =
        MutableStateFlow(Result.Loading)
    private val saveAsResult: StateFlow<Result<NormalScene>> = _saveAsResult

    // Conflated like the other event channels, so rapid show/hide sends can collapse into the last
    // one if the collector is slow.
    private val _showZigbeeValidateDialog: Channel<Triple<Boolean, Int, String>> = Channel(-1)
    private val showZigbeeValidateDialog: Flow<Triple<Boolean, Int, String>> =
        _showZigbeeValidateDialog.receiveAsFlow()

    private val _showValidateResultDialog: Channel<Pair<Boolean, String>> = Channel(-1)
    private val showValidateResultDialog: Flow<Pair<Boolean, String>> =
        _showValidateResultDialog.receiveAsFlow()

    private val _sceneChange: Channel<Boolean> = Channel(-1)

    private val sceneChange: Flow<Boolean> = _sceneChange.receiveAsFlow()

    // Internal, so other code in the module can post delete results directly. Observers receive
    // Loading until then.
    internal val _deleteResult: MutableStateFlow<Result<Boolean>> =
        MutableStateFlow(Result.Loading)
    private val deleteResult: StateFlow<Result<Boolean>> = _deleteResult

    // _sceneDetail is always null at this point, so the starting list is whatever
    // generateConstructActionList builds for (false, null). This line must stay below
    // _sceneDetail, or it would read an uninitialized field.
    internal val _actionItemList: MutableStateFlow<List<ActionItem>> =
        MutableStateFlow(generateConstructActionList(false, _sceneDetail.value))
    private val actionItemList: StateFlow<List<ActionItem>> =
        _actionItemList

    // A var. Assigning a new flow here leaves conditionItemList bound to the flow created at
    // construction.
    internal var _conditionItemList: MutableStateFlow<List<ConditionItem>> =
        MutableStateFlow(emptyList())
    private val conditionItemList: StateFlow<List<ConditionItem>> =
        _conditionItemList
    private var internalConditionList: MutableList<Int> = mutableListOf()
    private var internalActionList: MutableList<String> = mutableListOf()

    private val _statusConditionItemList: MutableStateFlow<List<ConditionItem>> =
        MutableStateFlow(emptyList())
    private val statusConditionItemList: StateFlow<List<ConditionItem>> =
        _statusConditionItemList

    private val _nameEditing: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val nameEditing: StateFlow<Boolean?> = _nameEditing

    // Internal, so other code in the module can trigger auto-save events. Each event is delivered
    // once, and unreceived events conflate to the latest.
    internal val _sceneAutoSave: Channel<Boolean> = Channel(-1)
    private val sceneAutoSave: Flow<Boolean> = _sceneAutoSave.receiveAsFlow()

    private val _navigationToFinish: Channel<Boolean> = Channel(-1)
    private val navigationToFinish: Flow<Boolean> = _navigationToFinish.receiveAsFlow()

    internal val _generateNameOnce: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val generateNameOnce: StateFlow<Boolean> = _generateNameOnce

    private val _scenesValidScopeUrl: MutableStateFlow<String?> = MutableStateFlow("")
    private val scenesValidScopeUrl: StateFlow<String?> = _scenesValidScopeUrl

    internal val _extConditionParams: MutableStateFlow<ExtConditionParams> =
        MutableStateFlow(ExtConditionParams())
    private val extConditionParams: StateFlow<ExtConditionParams> =
        _extConditionParams
    // Assigned in the init block below rather than inline. Any field that reads it must be
    // declared after that block.
    internal val _effectScopeParams: MutableStateFlow<EffectScopeParams>
    private val effectScopeParams: StateFlow<EffectScopeParams>

    init {
        val params = EffectScopeParams()
        params.statusConditionMatch = ConditionMatch.MATCH_TYPE_OR //default is OR
        _effectScopeParams = MutableStateFlow(params)
        effectScopeParams = _effectScopeParams
    }

    private val _navigationOnConditionClick: Channel<ConditionItemNavigation> = Channel(-1)
    private val navigationOnConditionClick: Flow<ConditionItemNavigation> =
        _navigationOnConditionClick.receiveAsFlow()
    private val _navigationOnActionClick: Channel<ActionItemNavigation> = Channel(-1)
    private val navigationOnActionClick: Flow<ActionItemNavigation> =
        _navigationOnActionClick.receiveAsFlow()


}
