/*
 * Drives a scene create-or-edit detail page by keeping a working copy of one NormalScene in an
 * edit repository, reached through use cases, and publishing it to the UI. Lasting state, such as
 * the scene, item lists, draft extension and effect-scope parameters and save or delete results,
 * goes out as StateFlows, while one-shot events such as navigation, dialogs and auto-save go out
 * as conflated channels. loadSceneDetail fills the repository either with a fresh default scene or
 * with a loaded one, and most other methods then read _sceneDetail.value, doing nothing or falling
 * back when it is null. Saving, save-as and deleting a Zigbee-local scene first pass through a
 * validator. Its result, kept in lastValidSceneResult, leads to a direct cloud write, a delete or
 * a confirmation dialog, and confirmValidateResult and retryValidateScene can only follow a
 * validation that succeeded.
 */
package com.calverex.smart.scene.construct.detail

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.clearZigbeeActionGidSid
import com.calverex.smart.scene.business.extensions.filterZigbeeActions
import com.calverex.smart.scene.business.extensions.generateConstructActionList
import com.calverex.smart.scene.business.extensions.getDefaultStatusConditionsMap
import com.calverex.smart.scene.business.extensions.getFilterZigbeeActions
import com.calverex.smart.scene.business.extensions.isAlreadyBoundPanel
import com.calverex.smart.scene.business.extensions.isComplexScene
import com.calverex.smart.scene.business.extensions.isLocalAction
import com.calverex.smart.scene.business.extensions.isManual
import com.calverex.smart.scene.business.extensions.isNeedValidate
import com.calverex.smart.scene.business.extensions.isZigbeeLocal
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.construct.zigbee.ThingZigbeeLocalSceneValidator
import com.calverex.smart.scene.core.domain.DeleteSceneParam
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
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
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
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.edit.plug.api.zigvalidate.AbsZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.DefaultPlugZigbeeValidatorFactoryService
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidatorHook
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.StatusConditions
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.getSucceeded
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.speech.api.AbsSpeechProtocolService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener
import java.io.Serializable
import java.security.SecureRandom
import java.util.ArrayList
import javax.inject.Inject
import kotlin.Pair
import kotlin.Triple
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every collaborator is a public constructor-injected use case. The class is open, so subclasses
 * can override the init, save, delete and validation-confirmation entry points marked open below.
 */
open class NormalSceneDetailViewModel @Inject constructor(
    val loadEditSceneUseCase: LoadEditSceneUseCase,
    val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    val updateEditSceneUseCase: UpdateEditSceneUseCase,
    val clearEditSceneUseCase: ClearEditSceneUseCase,
    val resetEditStatusConditionsUseCase: ResetEditStatusConditionsUseCase,
    val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    val nameUpdateEventUserCase: NameUpdateEventUserCase,
    val loadConditionAllUseCase: LoadConditionAllUseCase,
    val loadExtendConditionItemUseCase: LoadExtendConditionItemUseCase,
    val saveEditSceneUseCase: SaveEditSceneUseCase,
    val deleteSceneUseCase: DeleteSceneUseCase,
    val loadSimpleSceneUseCase: LoadSimpleSceneUseCase,
    val updateEditConditionUseCase: UpdateEditConditionUseCase,
    val loadConditionItemUseCase: LoadConditionItemUseCase,
    val updateSceneExtConditionUseCase: UpdateSceneExtConditionUseCase,
    val updateSceneEffectScopeUseCase: UpdateSceneEffectScopeUseCase,
    val generateIconStyleUseCase: GenerateIconStyleUseCase,
    val switchAutomationUseCase: SwitchAutomationUseCase,
    val removeStatusConditionUseCase: RemoveStatusConditionUseCase,
    val removeConditionUseCase: RemoveConditionUseCase,
    val removeActionUseCase: RemoveActionUseCase,
    val sortActionsUseCase: SortActionsUseCase,
    val loadSceneChangeUseCase: LoadSceneChangeUseCase,
    val loadIconStyleUseCase: LoadIconStyleUseCase,
    val validateSceneUseCase: ValidateSceneUseCase,
    val loadSupportAction: LoadSupportAction,
    val getEditSceneUseCase: GetEditSceneUseCase,
    val refreshSecuritySwitchUsecase: RefreshSecuritySwitchUseCase,
    val loadSecuritySwitchUsecase: LoadSecuritySwitchUseCase,
    val refreshExtendActionsUseCase: RefreshExtendActionsUseCase,
    val loadExtendActionItemUseCase: LoadExtendActionItemUseCase,
    val loadSupportCondition: LoadSupportCondition,
    val loadSupportConditionType: LoadSupportConditionType
) : ViewModel() {

    // Starts at None and is overwritten by the first init block when the speech service exists;
    // after that only the listener changes it, and isAiChatEnabled reads it.
    private var lastSpeechType: SpeechDisplayType = SpeechDisplayType.SpeechDisplayTypeNone

    // The listener registered with the speech service, kept so it can be removed in onCleared.
    private val speechDisplayTypeListener = object : ISpeechDisplayTypeListener {
        override fun displayTypeDidChanged(type: SpeechDisplayType) {
            lastSpeechType = type
        }
    }

    // null until a job is stored, so that run can be cancelled when the edit is cleared.
    private var editSceneAutoInitJob: Job? = null

    // Only ever assigned true, at the two save-as validation sites, so once a save-as validation
    // has run, confirmValidateResult and retryValidateScene take the save-as branch for the rest
    // of this ViewModel's life.
    private var isSaveAsZigbeeValidate = false

    // Assigned only when a validation result succeeds, in solveValidateResult or
    // solveSaveAsValidateResult. retryValidateScene and saveAsRetryValidateScene read it, so
    // calling them before any successful validation throws UninitializedPropertyAccessException;
    // isValidSceneResultInitialized lets callers check first.
    lateinit var lastValidSceneResult: ValidateSceneResultBean

    // Set by putParam or rebuilt by initEditNormalScene. When non-null, initCreateNormalScene
    // rewrites new scenes, saveSceneOnCreate may validate, and its devId is passed with action
    // navigation.
    var localParam: LocalSceneParamBean? = null

    /**
     * 另存为生成的场景
     */
    internal var saveAsScene: NormalScene? = null

    // If the speech service cannot be found, nothing is registered and lastSpeechType stays None,
    // so isAiChatEnabled returns false.
    init {
        val speechService = serviceOf(AbsSpeechProtocolService::class)
        speechService?.let {
            lastSpeechType = it.currentSpeechDisplayTypeFromCache() ?: SpeechDisplayType.SpeechDisplayTypeNone
            it.addListener(speechDisplayTypeListener)
        }
    }


    // Ties the validator's lifecycle to the validating-dialog channel: preValidate sends a show
    // event and postValidate sends a hide event, even when the result it receives is null.
    private val hook: ZigbeeLocalSceneValidatorHook = object : ZigbeeLocalSceneValidatorHook {
        override fun preValidate(
            activity: AppCompatActivity?,
            actionType: ValidateSceneActionEnum,
            sceneName: String?
        ) {
            // A null scene name is shown as an empty string, so the Triple never carries null.
            showValidatingDialog(actionType, sceneName ?: "")
        }

        override fun onValidating(validator: ZigbeeLocalSceneValidator) {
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
    internal val validator: AbsZigbeeLocalSceneValidator by lazy {
        // Built on first access of validator, which happens only when validation is needed. The
        // service is looked up by its interface's class name, and a missing service makes res
        // null, which falls through to the built-in validator.
        val service = MicroContext.findServiceByInterface<DefaultPlugZigbeeValidatorFactoryService>(
            DefaultPlugZigbeeValidatorFactoryService::class.java.name
        )
        val res: PlugSceneResponse<AbsZigbeeLocalSceneValidator>? = service?.create(hook)
        if (res != null && res.isConsume) {
            // A response that claims the request must also carry data; a consumed response with
            // null data throws here, inside the lazy initializer.
            return@lazy res.data!!
        } else {
            // The built-in validator gets the same hook, so the dialog events behave alike
            // whichever validator is chosen.
            return@lazy ThingZigbeeLocalSceneValidator(validateSceneUseCase, hook)
        }
    }

    // Three independent loads start at construction in separate coroutines, so they run
    // concurrently; their return values are discarded here and the coroutines are cancelled
    // together with viewModelScope.
    init {
        viewModelScope.launch {
            loadConditionAllUseCase(
                Pair(
                    RelationUtil.relationId_2,
                    ConfigUtil.isFahrenheit
                )
            )
        }
        viewModelScope.launch {
            refreshSecuritySwitchUsecase(Unit)
        }
        viewModelScope.launch {
            refreshExtendActionsUseCase(Unit)
        }
    }

    // #region 界面展示所需 flows
    /**
     * channel：离散事件、单次事件【一次性事件】（如：获取到数据时触发）
     * flow：连续事件、状态相关【多次事件】（依赖channel作状态管理）
     */
    // #region 场景详情，默认空数据
    // Capacity -1 is Channel.CONFLATED. A send never suspends and keeps only the newest value that
    // has not yet been received. Through receiveAsFlow, each value goes to one collector only
    // once, unlike the StateFlows, which replay their current value.
    internal val _sceneDetailResult: Channel<Result<NormalScene>> = Channel(-1)
    // Closing _sceneDetailResult through closeSceneDetailResultChannel ends this flow for its
    // collector once the buffered value has been delivered.
    val sceneDetailResult: Flow<Result<NormalScene>> =
        _sceneDetailResult.receiveAsFlow()

    // The central state that nearly every action method reads; those methods skip their work or
    // fall back to defaults while it is null.
    internal val _sceneDetail: MutableStateFlow<NormalScene?> = MutableStateFlow(null)
    val sceneDetail: StateFlow<NormalScene?> = _sceneDetail

    // #endregion
    // #region 场景状态条件，默认空数据
    /**
     * 设备状态
     */
    internal val _statusConditions: MutableStateFlow<List<SceneCondition>?> = MutableStateFlow(null)
    val statusConditions: StateFlow<List<SceneCondition>?> = _statusConditions

    // #endregion
    // #region 场景保存的结果
    // New collectors see Loading until a save stores a result.
    internal val _saveResult: MutableStateFlow<Result<NormalScene>> = MutableStateFlow(Result.Loading)
    val saveResult: StateFlow<Result<NormalScene>> = _saveResult

    // #endregion
    // #region 场景另存为
    internal val _saveAsResult: MutableStateFlow<Result<NormalScene>> =
        MutableStateFlow(Result.Loading)
    val saveAsResult: StateFlow<Result<NormalScene>> = _saveAsResult

    // #endregion
    // #region 场景执行的结果,“【开发暂未开通】zigbee 场景配置校验中” 或 “场景校验失败弹窗”
    /**
     * 用于弹Loading
     */
    // Conflated like the other event channels, so rapid show/hide sends can collapse into the last
    // one if the collector is slow.
    internal val _showZigbeeValidateDialog: Channel<Triple<Boolean, Int, String>> = Channel(-1)
    // The Triple carries whether to show, the ordinal of the ValidateSceneActionEnum, and the
    // scene name; a hide is always (false, -1, "").
    val showZigbeeValidateDialog: Flow<Triple<Boolean, Int, String>> =
        _showZigbeeValidateDialog.receiveAsFlow()

    /**
     * 用于弹Dialog
     */
    internal val _showValidateResultDialog: Channel<Pair<Boolean, String?>> = Channel(-1)
    // The first element is whether validation succeeded. (true, null) asks the user to decide on a
    // result with tasks, and (false, "exception error") reports a failed validation.
    val showValidateResultDialog: Flow<Pair<Boolean, String?>> =
        _showValidateResultDialog.receiveAsFlow()

    // #endregion
    // #region 场景变更
    /**
     * 有更改场景
     */
    internal val _sceneChange: Channel<Boolean> = Channel(-1)

    // Fed only by loadSceneChange, which sends false when the use case returns no data.
    val sceneChange: Flow<Boolean> = _sceneChange.receiveAsFlow()

    // #endregion
    // #region 场景删除
    // 场景删除结果
    // Internal, so other code in the module can post delete results directly. Observers receive
    // Loading until then.
    internal val _deleteResult: MutableStateFlow<Result<Boolean>> =
        MutableStateFlow(Result.Loading)
    val deleteResult: StateFlow<Result<Boolean>> = _deleteResult

    // #endregion
    // #region 通用item列表
    /**
     * RecyclerView Item数据列表
     */
    // _sceneDetail is always null at this point, so the starting list is whatever
    // generateConstructActionList builds for (false, null). This line must stay below
    // _sceneDetail, or it would read an uninitialized field.
    internal val _actionItemList: MutableStateFlow<List<ActionItem>> =
        MutableStateFlow(generateConstructActionList(false, _sceneDetail.value))
    val actionItemList: StateFlow<List<ActionItem>> =
        _actionItemList

    internal var _conditionItemList: MutableStateFlow<List<ConditionItem>> =
        MutableStateFlow(emptyList())
    val conditionItemList: StateFlow<List<ConditionItem>> =
        _conditionItemList
    // Condition types whose support has to be checked against the server list
    internal var internalConditionList: MutableList<Int> = mutableListOf()
    // Action executors that must appear in the loaded support list; while this list is empty,
    // checkIsSupportActionType accepts every action type.
    internal var internalActionList: MutableList<String> = mutableListOf()

    // 过滤掉隐藏的状态条件
    internal val _statusConditionItemList: MutableStateFlow<List<ConditionItem>> =
        MutableStateFlow(emptyList())
    val statusConditionItemList: StateFlow<List<ConditionItem>> =
        _statusConditionItemList

    // #endregion
    // #region IoTSceneDto 点击场景名称编辑时需要的使用的状态
    /**
     * 标题栏控件的可编辑状态
     */
    internal val _nameEditing: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    // null means no editing state has been requested yet; only enableNameEditing changes it.
    val nameEditing: StateFlow<Boolean?> = _nameEditing

    // #endregion

    /**
     * 数据改变时自动保存
     */
    // Internal, so other code in the module can trigger auto-save events. Each event is delivered
    // once, and unreceived events conflate to the latest.
    internal val _sceneAutoSave: Channel<Boolean> = Channel(-1)
    val sceneAutoSave: Flow<Boolean> = _sceneAutoSave.receiveAsFlow()

    /**
     * 通知Activity关闭
     */
    internal val _navigationToFinish: Channel<Boolean> = Channel(-1)
    // Only switchEnable sends here, and it does so whatever the switch outcome was.
    val navigationToFinish: Flow<Boolean> = _navigationToFinish.receiveAsFlow()

    /**
     * 没有场景名字时，生成场景名字，只进行一次
     */
    internal val _generateNameOnce: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val generateNameOnce: StateFlow<Boolean> = _generateNameOnce

    // #endregion
    // #region 场景有效区域
    /**
     * 获取场景生效地点网页  scenesValidScopeUrl
     */
    internal val _scenesValidScopeUrl: MutableStateFlow<String?> = MutableStateFlow("")
    val scenesValidScopeUrl: StateFlow<String?> = _scenesValidScopeUrl

    // #endregion
    internal val _extConditionParams: MutableStateFlow<ExtConditionParams> =
        MutableStateFlow(ExtConditionParams())
    val extConditionParams: StateFlow<ExtConditionParams> =
        _extConditionParams
    // Declared without an initializer and assigned in the init block below, so both fields get the
    // same MutableStateFlow instance and the OR default is set before anything can observe it.
    internal val _effectScopeParams: MutableStateFlow<EffectScopeParams>
    val effectScopeParams: StateFlow<EffectScopeParams>

    init {
        val params = EffectScopeParams()
        params.statusConditionMatch = ConditionMatch.MATCH_TYPE_OR //default is OR
        _effectScopeParams = MutableStateFlow(params)
        effectScopeParams = _effectScopeParams
    }

    // Every click handler ends in exactly one trySend here or on the action channel; on a
    // conflated channel trySend only fails once the channel is closed.
    internal val _navigationOnConditionClick: Channel<ConditionItemNavigation> = Channel(-1)
    val navigationOnConditionClick: Flow<ConditionItemNavigation> =
        _navigationOnConditionClick.receiveAsFlow()
    internal val _navigationOnActionClick: Channel<ActionItemNavigation> = Channel(-1)
    val navigationOnActionClick: Flow<ActionItemNavigation> =
        _navigationOnActionClick.receiveAsFlow()



    // from piece 4
    val isValidSceneResultInitialized get() = this::lastValidSceneResult.isInitialized


    // from piece 4
    /**
     * viewModel销毁
     */
    override fun onCleared() {
        // viewModelScope is cancelled by the framework, which stops the launched collectors; only
        // the speech listener has to be removed by hand.
        L.d(TAG, "NormalSceneDetailViewModel onCleared")
        // The service is looked up again; if it cannot be found, no listener was added in init
        // either, so there is nothing to remove.
        serviceOf(AbsSpeechProtocolService::class)?.removeListener(speechDisplayTypeListener)
    }

    // from piece 4
    fun closeSceneDetailResultChannel() {
        // Closed with a CancellationException as the cause: values still buffered are delivered,
        // then collectors end through cancellation rather than a crash, and later trySend calls
        // return a failed result instead of throwing.
        _sceneDetailResult.close(CancellationException("sceneDetailResult has Succeed or Err.", null))
    }

    // from piece 4
    fun closeSceneAutoSaveChannel() {
        // Same close semantics as the scene detail channel. After this, auto-save events sent with
        // trySend are dropped.
        _sceneAutoSave.close(CancellationException("sceneAutoSave has invocation once.", null))
    }

    // from piece 3
    open fun putParam(param: Serializable) {
        // An unchecked cast: passing any Serializable other than LocalSceneParamBean throws
        // ClassCastException.
        localParam = param as LocalSceneParamBean
    }

    // from piece 3
    open suspend fun initWithIntent(intent: Intent) {
        // Only for the "click_execution" business type. It runs updateEditCondition(99) in a child
        // coroutine with a completion handler attached and joins it, so this suspend function
        // returns only after that update has finished.
        if (intent.getStringExtra("biz_type") == "click_execution") {
            viewModelScope.launch { updateEditCondition(99) }.apply {
                invokeOnCompletion(UpdateManualConditionErrorLogger)
            }.apply { join() }
        }
    }

    // from piece 3
    open fun initCreateNormalScene(normalScene: NormalScene) {
        // Without localParam the scene is left untouched. With it, the panel type's ordinal is
        // stored, for example NOT_ALL_DEVICES becomes NOT_ALL_DEVICES.ordinal, and any existing
        // conditions are replaced by one condition of entity type 99.
        localParam?.let {
            L.d("EditScene", "initCreateNormalScene with localParam")
            val newMatchType = it.panelType.ordinal
            normalScene.panelType = newMatchType
            val newConditions = SceneCondition().apply {
                entityType = 99
            }
            normalScene.conditions = listOf(newConditions)
        }
    }

    // from piece 3
    open fun initEditNormalScene(normalScene: NormalScene) {
        // Only scenes bound to a panel with NOT_ALL_DEVICES rebuild localParam. The panel id is
        // taken from the first filtered Zigbee action's entityId, and is "" if there is none.
        if (normalScene.isBoundForPanel() && normalScene.panelType == PanelType.NOT_ALL_DEVICES.ordinal) {
            val panelId = findZigbeeLocalSceneActionInList(normalScene).firstOrNull()?.entityId
            localParam = LocalSceneParamBean(panelId ?: "", PanelType.NOT_ALL_DEVICES)
        }
    }

    // from piece 3
    private fun findZigbeeLocalSceneActionInList(normalScene: NormalScene) : List<SceneAction> {
        // A scene with null actions gives an empty list without calling the filter extension.
        return normalScene.actions?.let { normalScene.getFilterZigbeeActions() } ?: emptyList()
    }

    // from piece 3
    open fun confirmValidateResult() {
        // Called after the user accepts the validation dialog. The save-as branch passes null
        // instead of a scene to saveAsSceneToCloud.
        if (isSaveAsZigbeeValidate) {
            viewModelScope.launch { saveAsSceneToCloud(null) }
        } else {
            saveSceneToCloud()
        }
    }

    // from piece 3
    open fun retryValidateScene() {
        // Runs the edit validation again, handing lastValidSceneResult to the validator along with
        // the action type stored in it. It therefore requires an earlier successful validation.
        viewModelScope.launch {
            if (isSaveAsZigbeeValidate) {
                saveAsRetryValidateScene()
                return@launch
            }
            val newNormalScene = _sceneDetail.value
            val newNormalSceneActions = newNormalScene?.getFilterZigbeeActions()
            // With no scene id, the old scene and its actions both stay null, so the validator
            // receives only the new actions.
            val oldNormalScene = newNormalScene?.id?.let {
                loadSimpleSceneUseCase(Pair(RelationUtil.getRelationId_2(), it))
            }?.data
            val oldNormalSceneActions = oldNormalScene?.getFilterZigbeeActions()
            // The name falls back to ""; the first argument, an activity, is always null at these
            // call sites.
            val validateResult = validator.run(
                null,
                newNormalScene?.name ?: "",
                lastValidSceneResult.actionType,
                newNormalSceneActions,
                oldNormalSceneActions,
                lastValidSceneResult
            )
            // The order matters: newNormalScene is the same object as _sceneDetail.value, so
            // removing gid, sid and gwId here changes the scene that solveValidateResult may then
            // save through saveSceneToCloud.
            beforeSolveValidateResult(validateResult, oldNormalScene, newNormalScene)
            solveValidateResult(validateResult)
        }
    }

    // from piece 3
    open fun rnSaveCallback(sceneId: String?, actionType: RNCallbackActionEnum) {
    }

    // from piece 3
    internal fun isAiChatEnabled() = lastSpeechType == SpeechDisplayType.SpeechDisplayTypeGPT


    // from piece 5
    var deviceListDialogTitle: String? = null

    // An empty or null sceneId means a new scene: it observes the edit repository and seeds it
    // with a default scene. Otherwise it loads the scene by id, writes it to the edit repository,
    // and then observes it.
    open fun loadSceneDetail(sceneId: String?) {
        if (sceneId.isNullOrEmpty()) {
            // The job is stored so clearEdit can cancel this collector; collectLatest drops the
            // handling of a value when a newer one arrives.
            editSceneAutoInitJob = viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                loadEditSceneUseCase(Unit).collectLatest { SceneDetailResultHandler(this@NormalSceneDetailViewModel).handle(it as Result<NormalScene>) }
            }

            // This status-condition collector is not stored, so clearEdit does not stop it; it
            // ends only with viewModelScope.
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                loadEditStatusConditionsUseCase(Unit).collect { SceneStatusConditionsCollector(this@NormalSceneDetailViewModel).emit(it as Result<StatusConditions<SceneCondition>>) }
            }

            // execute refreshes the repository, and observe().value then reads a single snapshot,
            // so later repository changes do not reach this block.
            viewModelScope.launch {
                getEditSceneUseCase.execute(Unit)
                val editScene = getEditSceneUseCase.observe().value
                L.i(TAG, "editScene in repo is null? ${editScene == null}")
                // Anything other than a NormalScene in the repository makes this cast throw; a
                // null value leads to a brand-new NormalScene below.
                val data = editScene?.getData() as NormalScene?

                val normalScene = data ?: NormalScene()
                //初始化创建一个普通场景
                //Create NormalScene
                initCreateNormalScene(normalScene)

                // This literal counts as no chosen color, so it is replaced by a random cover
                // color. Example: with cover colors [a, b, c], one of the three is picked; with no
                // style data the same literal comes back.
                normalScene.displayColor = if ("63A993" == normalScene.displayColor) {
                    getDefaultDisplayColor()
                } else {
                    normalScene.displayColor
                }
                // getDefaultDisplayIcon can return "", so a missing icon may become an empty
                // string rather than stay null.
                if (normalScene.coverIcon == null) {
                    normalScene.coverIcon = getDefaultDisplayIcon()
                }
                if (normalScene.roomIds == null) {
                    normalScene.roomIds = ArrayList()
                }

                // ruleGenre is made to match sceneType() for manual and automation scenes; any
                // other type keeps its existing value.
                normalScene.ruleGenre = when {
                    normalScene.sceneType() == SceneType.SCENE_TYPE_MANUAL -> SceneType.SCENE_TYPE_MANUAL.type
                    normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION -> SceneType.SCENE_TYPE_AUTOMATION.type
                    else -> normalScene.ruleGenre
                }

                // The default name applies only when the name is blank and generatedSceneName has
                // not run yet in this ViewModel.
                if (normalScene.name.isNullOrBlank() && !_generateNameOnce.value) {
                    val generateName = MicroContext.getApplication().resources.getString(R.string.scene_create_smart)
                    normalScene.name = generateName
                    L.i(TAG, "use default name: $generateName")
                }

                // When the repository held a scene, normalScene is that same object and only its
                // extension fields are pushed back. A freshly built scene is not equal to null, so
                // it is stored whole through updateEditSceneUseCase.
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
            // If the load fails, the repository is left as it was, but the collector below still
            // starts and reports whatever the repository holds.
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
                @Suppress("UNCHECKED_CAST")
                loadEditSceneUseCase(Unit).collectLatest { SceneDetailOutcomeSender(this@NormalSceneDetailViewModel).send(it as Result<NormalScene>) }
            }
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                loadEditStatusConditionsUseCase(Unit).collect { SceneStatusConditionsWatcher(this@NormalSceneDetailViewModel).emit(it as Result<StatusConditions<SceneCondition>>) }
            }
        }
    }

    // from piece 10
    fun generatedSceneName(sceneName: String) {
        // Saves the chosen name through the extension use case together with the current pin
        // state, rooms and match type, so those fields are not dropped.
        viewModelScope.launch {
            // The pin is kept only for manual scenes; an automation, or a null scene, always sends
            // false.
            val isSceneTop = SceneType.SCENE_TYPE_MANUAL == _sceneDetail.value?.sceneType()
                    && _sceneDetail.value?.isStickyOnTop ?: false
            // Room ids are stored as strings and turned into Longs, for example ["12", "34"]
            // becomes [12, 34]; a non-numeric id throws NumberFormatException.
            val bindRoomIds = _sceneDetail.value?.roomIds?.map { it.toLong() } ?: mutableListOf()
            val conditionMatch = ConditionMatch.getByValue(_sceneDetail.value?.matchType)
            // Set before the update, so that loadSceneDetail will not later overwrite the name
            // with the default one.
            _generateNameOnce.emit(true)
            updateSceneExtConditionUseCase(
                ExtConditionParams(
                    sceneName = sceneName,
                    showTop = isSceneTop,
                    bindRoomIds = bindRoomIds,
                    conditionMatch = conditionMatch
                )
            )
            L.d("EditScene", "name: ${_sceneDetail.value?.name}")
        }
    }

    // from piece 10
    // Picks a random cover color, falling back to the default color.
    private suspend fun getDefaultDisplayColor(): String {
        // Generates the icon style first and then loads it. With data and a non-empty color list,
        // SecureRandom picks an index in 0 until size, for example nextInt(3) gives 0, 1 or 2. No
        // data or an empty list returns the literal.
        generateIconStyleUseCase(Unit)
        loadIconStyleUseCase(Unit).getData()?.let {
            val sceneColors = it.coverColors
            val random = SecureRandom()
            val color = if (!sceneColors.isNullOrEmpty()) sceneColors[random.nextInt(sceneColors.size)] else null
            return color ?: "63A993"
        }
        return "63A993"
    }

    // from piece 10
    // Prefers the label icon; otherwise picks a random cover icon.
    private suspend fun getDefaultDisplayIcon(): String {
        // An icon ending in "label.png" wins over random choice. Example: ["a.png", "b_label.png"]
        // gives "b_label.png"; ["a.png", "c.png"] gives one of the two at random; no data or no
        // icons gives "".
        generateIconStyleUseCase(Unit)
        loadIconStyleUseCase(Unit).getData()?.let {
            val iconList = it.coverIconList
            val labelIcon = iconList?.find { icon ->
                icon.endsWith("label.png")
            }
            val defaultSceneIcon = labelIcon ?: ""
            return defaultSceneIcon.ifEmpty {
                if (!iconList.isNullOrEmpty()) {
                    // List entries may be null, and a null pick becomes "".
                    iconList[SecureRandom().nextInt(iconList.size)] ?: ""
                } else {
                    defaultSceneIcon
                }
            }
        }
        return ""
    }

    // from piece 10
    fun updateExtInfo(
        pSceneName: String? = null,
        pScenePreConditions: List<PreCondition>? = null,
        pDisplayColor: String? = null,
        pSceneIcon: String? = null,
        pShowTop: Boolean? = null,
        roomIds: List<Long>? = null,
        pConditionMatch: ConditionMatch? = null
    ) {
        viewModelScope.launch {
            // Each null argument keeps the current draft value. Example: updateExtInfo(pSceneName
            // = "Home") changes only the name, which also means a field can never be cleared back
            // to null through this method.
            _extConditionParams.value.apply {
                _extConditionParams.emit(
                    ExtConditionParams(
                        sceneName = pSceneName ?: sceneName,
                        scenePreConditions = pScenePreConditions
                            ?: this.scenePreConditions,
                        displayColor = pDisplayColor ?: this.displayColor,
                        sceneIcon = pSceneIcon ?: this.sceneIcon,
                        showTop = pShowTop ?: this.showTop
                        ,
                        bindRoomIds = roomIds ?: this.bindRoomIds
                        ,
                        conditionMatch = pConditionMatch ?: this.conditionMatch
                    )
                )
            }
        }
    }

    /**
     * Holds editable copies of a scene's extension flags and effect scope, filled from the sceneDetail
     * and statusConditions flows and sent back through the update use cases.
     */
    // from piece 11
    fun loadExtInfo() = viewModelScope.launch {
        // collect never finishes on a StateFlow, so this coroutine lives until the returned Job or
        // viewModelScope is cancelled; each call adds another collector.
        _sceneDetail.collect(LoadExtInfoCollector(this@NormalSceneDetailViewModel))
    }

    // from piece 11
    fun updateEffectScope(
        pScenePreConditions: List<PreCondition>? = null,
        pStatusConditionMatch: ConditionMatch? = null
    ) {
        viewModelScope.launch {
            // Merges like updateExtInfo, but statusConditions are always carried over from the
            // current value, so this method cannot change them.
            _effectScopeParams.emit(_effectScopeParams.value.let { current ->
                EffectScopeParams().apply {
                    scenePreConditions = pScenePreConditions ?: current.scenePreConditions
                    statusConditionMatch = pStatusConditionMatch ?: current.statusConditionMatch
                    statusConditions = current.statusConditions
                }
            })
        }
    }

    // from piece 11
    fun loadEffectScope() = viewModelScope.launch {
        // Like loadExtInfo, each call starts a collector that runs until it is cancelled.
        _sceneDetail.collect(EffectScopeCollector(this@NormalSceneDetailViewModel))
    }

    // from piece 11
    fun loadScenesValidScopeUrl() {
        // A URL already fetched is reused, so only the first successful call reaches the network.
        if (!_scenesValidScopeUrl.value.isNullOrEmpty()) return
        viewModelScope.launch {
            val data = try {
                // The fetch runs on the IO dispatcher; any exception is caught here and turned
                // into null, so a failure never reaches the UI as a crash.
                withContext(Dispatchers.IO) {
                    ValidScopeUrlFetcher()()
                }
            } catch (e: Exception) {
                L.e("EditScene", e.message, e)
                null
            }
            // null becomes "", which keeps the early return above from firing, so the next call
            // fetches again.
            _scenesValidScopeUrl.emit(data ?: "")
        }
    }

    // from piece 11
    fun loadStatusCondition() = viewModelScope.launch {
        // Keeps collecting _statusConditions until cancelled; each call adds one more collector.
        _statusConditions.collect(LoadStatusConditionCollector(this@NormalSceneDetailViewModel))
    }

    // from piece 11
    fun saveExtension() = viewModelScope.launch {
        // Sends whatever the draft holds at the moment this coroutine runs.
        updateSceneExtConditionUseCase(_extConditionParams.value)
    }

    // from piece 11
    fun saveEffectScope() = viewModelScope.launch {
        updateSceneEffectScopeUseCase(_effectScopeParams.value)
    }

    // from piece 11
    /**
     * 更新场景封面
     */
    suspend fun generateIconStyle() {
        generateIconStyleUseCase(Unit)
    }

    // from piece 12
    suspend fun isShowUpdateTip(actions: List<SceneAction>?): Boolean {
        // Returns true if any action's executor is missing from the supported list. Example:
        // supported [a, b] and executors [a, c] gives true. It throws if the support load returns
        // no data.
        if (actions.isNullOrEmpty()) return false
        return loadSupportAction.invoke(Unit).data!!.run {
            actions.any { !this.contains(it.actionExecutor) }
        }
    }

    // from piece 12
    fun clickConditionType(conditionItem: ConditionItem) {
        // Each click sends exactly one navigation event, and the support check comes before any
        // type-specific handling.
        viewModelScope.launch {
            val editSceneInfo = sceneDetail.value

            // An unsupported type shows the generic unsupported toast, whatever its type or
            // disabled flag.
            if (!checkIsSupportConditionType(conditionItem)) {
                _navigationOnConditionClick.trySend(
                    ConditionItemNavigation.NavigationToToast(
                        R.string.scene_not_support_condition_type
                    )
                )
                return@launch
            }

            when (conditionItem.type) {
                // extend condition
                32768 -> {
                    _navigationOnConditionClick.trySend(
                        ConditionItemNavigation.NavigationToCreateExtendCondition(conditionItem)
                    )
                }

                // manual execution
                99 -> {
                    // A disabled manual-execution item explains why: an automation that already
                    // has conditions gets the cannot-coexist message; any other case gets the
                    // generic not-supported message.
                    if (conditionItem.disable) {
                        val toastId =
                            if (!editSceneInfo?.conditions.isNullOrEmpty()
                                &&
                                editSceneInfo?.sceneType() == SceneType.SCENE_TYPE_AUTOMATION
                            ) {
                                R.string.scene_maunal_execute_not_exsit_with_other
                            } else {
                                R.string.scene_action_not_support_this_condition
                            }
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToToast(
                                toastId
                            )
                        )
                    } else {
                        // updateEditCondition runs and finishes before the navigation event is
                        // sent, since both are in the same coroutine.
                        updateEditCondition(conditionItem.type)
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToSaveManual(
                                conditionItem
                            )
                        )
                    }
                }

                else -> {
                    if (conditionItem.disable) {
                        val toastId =
                            if ((conditionItem.type and 0x800c) == 32780) {
                                // For those types, the toast depends on whether the scene already
                                // has an action with executor "appPushTrigger".
                                if (editSceneInfo?.actions?.firstOrNull {
                                        it.actionExecutor == "appPushTrigger"
                                    } != null
                                ) {
                                    R.string.scene_action_not_support_this_condition
                                } else {
                                    R.string.thing_scene_not_support_add_the_condition
                                }
                            } else {
                                R.string.thing_scene_not_support_add_the_condition
                            }
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToToast(
                                toastId
                            )
                        )
                    } else {
                        _navigationOnConditionClick.trySend(
                            ConditionItemNavigation.NavigationToCreateCondition(
                                conditionItem
                            )
                        )
                    }
                }
            }
        }
    }

    // from piece 12
    private suspend fun checkIsSupportConditionType(conditionItem: ConditionItem): Boolean {
        // An extend item's entity type wins over the item's own type. Types outside
        // internalConditionList pass without a load; listed types must appear in the loaded
        // support list, and missing data counts as unsupported.
        val conditionType = conditionItem.extendItem?.entityType?.toInt() ?: conditionItem.type
        if (!internalConditionList.contains(conditionType)) return true

        return loadSupportConditionType.invoke(Unit).data?.let {
            it.contains(conditionType)
        } ?: false
    }

    // from piece 12
    suspend fun filterSupportConditions(conditions: List<SceneCondition>?): List<SceneCondition> {
        // Keeps only conditions whose entityType is in the supported list. Null or empty input
        // returns an empty list without loading; missing support data throws.
        return if (conditions.isNullOrEmpty()) {
            emptyList()
        } else {
            loadSupportCondition.invoke(Unit).data!!.let { supportConditionList ->
                conditions.filter {
                    supportConditionList.contains(it.entityType)
                }
            }
        }
    }

    // from piece 12
    fun clickActionType(actionItem: ActionItem) {
        // The branches are checked in order, so a manual appPushTrigger item shows the manual
        // toast even when it is also disabled.
        viewModelScope.launch {
            if (!checkIsSupportActionType(actionItem)) {
                _navigationOnActionClick.trySend(
                    ActionItemNavigation.NavigationToToast(
                        R.string.scene_not_support_action_type
                    )
                )
            } else {

                when {
                    actionItem.actionType == "appPushTrigger" && actionItem.isManual -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.scene_manual_not_support_message
                            )
                        )
                    }

                    actionItem.actionType == "appPushTrigger" && actionItem.disable -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.scene_condition_not_support_add_the_action
                            )
                        )
                    }

                    actionItem.actionType == "armedState" && actionItem.disable -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToToast(
                                R.string.thing_scene_not_support_add_the_action
                            )
                        )
                    }


                    actionItem.actionType == "clientCommon" -> {
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToCreateExtendAction(
                                actionItem
                            )
                        )
                    }

                    else -> {
                        // The device id is null when no localParam is set.
                        _navigationOnActionClick.trySend(
                            ActionItemNavigation.NavigationToCreateAction(
                                actionItem, localParam?.devId
                            )
                        )
                    }
                }
            }

        }
    }

    // from piece 13
    suspend fun filterSupportActions(actions: List<SceneAction>?): List<SceneAction> {
        // Keeps actions whose actionExecutor is supported. Empty input skips the load; missing
        // support data throws.
        if (actions.isNullOrEmpty()) return emptyList()
        return loadSupportAction(Unit).data!!.let { list -> actions.filter { list.contains(it.actionExecutor) } }
    }

    // from piece 13
    // Internal action types are only supported when the loaded support list contains them.
    private suspend fun checkIsSupportActionType(actionItem: ActionItem): Boolean {
        // For extend items the executor comes from the extend item, not from actionType; an
        // internal type whose support data is missing counts as unsupported.
        val actionType = if (actionItem.extendItem != null) actionItem.extendItem!!.actionExecutor else actionItem.actionType
        return if (internalActionList.contains(actionType)) {
            loadSupportAction(Unit).data?.contains(actionType) ?: false
        } else {
            true
        }
    }

    // from piece 13
    fun saveAsScene(sceneName: String) = viewModelScope.launch {
        // Does nothing when no scene is loaded. The copy takes its extension fields from the draft
        // _extConditionParams, not from the original scene, and the match type defaults to OR when
        // the draft has none.
        _sceneDetail.value?.let { oldNormalScene ->
            val newNormalScene = NormalScene(oldNormalScene).apply {
                id = null
                name = sceneName
                coverIcon = _extConditionParams.value.sceneIcon
                displayColor = _extConditionParams.value.displayColor
                isStickyOnTop = _extConditionParams.value.showTop ?: false
                matchType =
                    (_extConditionParams.value.conditionMatch ?: ConditionMatch.MATCH_TYPE_OR).type
                // Long room ids become strings, for example [12] becomes ["12"].
                roomIds = _extConditionParams.value.bindRoomIds.map {
                    it.toString()
                }
            }
            newNormalScene.id = null

            newNormalScene.name = sceneName
            // Action and condition ids are cleared so the saved copy gets new records instead of
            // pointing at the original's.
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
            // Stored before validation so saveAsRetryValidateScene can retry with this exact copy.
            saveAsScene = newNormalScene
            val zigbeeLocalActions = newNormalScene.filterZigbeeActions
            // Only a Zigbee-local copy that needs validation goes through the validator; any other
            // copy is written at once.
            if (newNormalScene.isZigbeeLocal && newNormalScene.isNeedValidate) {
                clearZigbeeActionGidSid(zigbeeLocalActions)
                validator.run(
                    null,
                    newNormalScene.name,
                    ValidateSceneActionEnum.ACTION_CREATE_SCENE,
                    zigbeeLocalActions,
                    null,
                ).also {
                    // Set only after the validator returns, so confirm and retry follow the
                    // save-as path from here on.
                    isSaveAsZigbeeValidate = true
                    solveSaveAsValidateResult(newNormalScene, it)
                }
            } else {
                saveAsSceneToCloud(newNormalScene)
            }
        }
    }

    // from piece 13
    private fun saveAsRetryValidateScene() {
        viewModelScope.launch {
            // Does nothing if no save-as copy exists. It passes lastValidSceneResult, so it needs
            // an earlier successful validation.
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

    // from piece 13
    private suspend fun solveSaveAsValidateResult(
        newNormalScene: NormalScene,
        result: Result<ValidateSceneResultBean>
    ) {
        // Branches on success: a non-delete result with no fail or success tasks saves the copy; a
        // delete result deletes; a non-delete result with any tasks shows the confirmation dialog.
        // A failure shows the error dialog.
        if (result.succeeded) {
            lastValidSceneResult = result.data!!
            if (result.data!!.actionType != ValidateSceneActionEnum.ACTION_DELETE_SCENE && (result.data?.failTasks.isNullOrEmpty() && result.data?.successTasks.isNullOrEmpty())) {
                saveAsSceneToCloud(newNormalScene)
            } else if (result.data!!.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE || (result.data?.failTasks.isNullOrEmpty() && result.data?.successTasks.isNullOrEmpty())) {
                deleteSceneToCloud(false)
            } else {
                _showValidateResultDialog.trySend(Pair(true, null))
            }
        } else {
            _showValidateResultDialog.trySend(Pair(false, "exception error"))
        }
    }

    // from piece 6
    fun loadConditionItemList(isSupportGeofence: Boolean) {
        // combine emits again whenever either source flow emits, so the list is rebuilt on every
        // change until viewModelScope is cancelled.
        viewModelScope.launch {
            val localConditionCombine = loadConditionItemUseCase.invoke(Unit)
            val extendConditionCombine = loadExtendConditionItemUseCase.invoke(Unit)
            localConditionCombine.combine(extendConditionCombine, ConditionItemListLoader(this@NormalSceneDetailViewModel, isSupportGeofence)::invoke).collect(ConditionItemListCompletionCollector)
        }
    }

    // from piece 6
    fun loadStatusConditionItemList() {
        viewModelScope.launch {
            // New ConditionItem objects are built with the fifth constructor argument fixed to
            // false, so the emitted list shares no items with the map; their order follows the
            // map's values.
            val conditionItemMap: Map<String, ConditionItem> = getDefaultStatusConditionsMap()
            val conditionItemList: ArrayList<ConditionItem> = ArrayList()
            conditionItemMap.values.forEach { value: ConditionItem ->
                ConditionItem(value.conditionIcon, value.conditionName, value.conditionHint, value.type, false, value.subIds).run {
                    conditionItemList.add(this)
                }
            }
            _statusConditionItemList.emit(conditionItemList)
        }
    }

    // from piece 6
    fun loadActionItemList() {
        viewModelScope.launch {
            // A null scene counts as not manual, and the base list is built for that case.
            val isManual = _sceneDetail.value?.sceneType() == SceneType.SCENE_TYPE_MANUAL
            val sceneActionItems = generateConstructActionList(
                isManual,
                _sceneDetail.value
            ).toMutableList()
            LoadActionItemListCollector(this@NormalSceneDetailViewModel, sceneActionItems, isManual).emit(loadExtendActionItemUseCase.invoke(Unit))
        }
    }

    // from piece 6
    fun updateSceneExtCondition(sceneName: String? = null, scenePreConditions: List<PreCondition>? = null, displayColor: String? = null, sceneIcon: String? = null, showTop: Boolean? = true, bindRoomIds: List<Long> = ArrayList(), conditionMatch: ConditionMatch? = null) {
        viewModelScope.launch {
            updateSceneExtConditionUseCase.invoke(ExtConditionParams(sceneName, scenePreConditions, displayColor, sceneIcon, showTop, bindRoomIds, conditionMatch))
        }
    }

    // from piece 6
    // Reports the deleted scene to analytics
    internal fun deleteSendTianYanEvent(deleteScene: NormalScene) {
        AnalysisUtil.eventMap("thing_mymqtsant8kdcfp4ub275pfludop0rvd", mutableMapOf<String, String>().apply {
            val id: String = deleteScene.id
            this@apply.put("sceneId", id)
            this@apply.put("sceneType", deleteScene.getSceneType())
            // The home id comes from the same relation id used when deleting.
            this@apply.put("homeId", RelationUtil.relationId_2.toString())
        })
    }

    // from piece 6
    fun clearEdit() {
        // The create-mode collector is cancelled before the repository is cleared, so the emptied
        // repository is not handled as scene data. The status-condition collector keeps running.
        viewModelScope.launch {
            L.d("EditScene", "clearEditScene")
            if (editSceneAutoInitJob?.isActive == true) {
                editSceneAutoInitJob?.cancel(cause = CancellationException("clearEditScene, stop editSceneAutoInitJob"))
            }
            clearEditSceneUseCase.invoke(Unit)
        }
    }

    // from piece 6
    fun resetEditStatusConditions() {
        viewModelScope.launch {
            L.d("EditScene", "resetEditStatusConditions")
            resetEditStatusConditionsUseCase.invoke(Unit)
        }
    }

    // from piece 6
    fun resetEffectScopeParam() {
        viewModelScope.launch {
            // Restores the same OR default the init block sets.
            _effectScopeParams.emit(EffectScopeParams().apply {
                statusConditionMatch = ConditionMatch.MATCH_TYPE_OR
            })
        }
    }

    // from piece 7
  protected fun deleteSceneToCloud(isNeedTianYanEvent: Boolean = false) {
    // Does nothing when no scene is loaded or it has no id. The collector gets the scene and the
    // flag that decides on the analytics event.
    viewModelScope.launch {
      _sceneDetail.value?.let { scene ->
        val sceneId = scene.id ?: return@launch
        deleteSceneUseCase.invoke(DeleteSceneParam(RelationUtil.relationId_2, sceneId)).collect(DeleteSceneResultCollector(isNeedTianYanEvent, this@NormalSceneDetailViewModel, scene))
      }
    }
  }

    // from piece 7
  open fun deleteScene() {
    // Only a manual scene that is not a local linkage and has local Zigbee actions goes through
    // validation; every other scene, or one without such actions, is deleted from the cloud
    // directly.
    viewModelScope.launch {
      _sceneDetail.value?.let { deleteScene ->
        if (!deleteScene.isLocalLinkage && deleteScene.conditions.isManual()) {
          val legalZigbeeLocalAction = deleteScene.filterZigbeeActions.filter { it.isLocalAction() }
          if (legalZigbeeLocalAction.isNotEmpty()) {
            try {
              // 本地联动中存在离线的 Zigbee 子设备时，不允许删除
              legalZigbeeLocalAction.forEach {
                val deviceBean = DeviceUtil.getDevice(it.entityId)
                // A Zigbee sub-device with a mesh id that is offline blocks the delete: an error
                // result is emitted and nothing else runs.
                if (deviceBean != null && deviceBean.isZigBeeSubDev
                  && !deviceBean.meshId.isNullOrEmpty()
                  && it.isLocalAction()
                  && !deviceBean.isOnline
                ) {
                  _deleteResult.emit(
                    Result.Error(
                      Exception(
                        MicroContext.getApplication().resources.getString(R.string.scene_zigbee_offline)
                      )
                    )
                  )
                  return@launch
                }
              }
            } catch (e: Exception) {
              // 检查失败时继续进行本地场景校验
            }
            // For a delete, the local actions go in as old actions and no new actions are given.
            val result = validator.run(
              null,
              deleteScene.name,
              ValidateSceneActionEnum.ACTION_DELETE_SCENE,
              null,
              legalZigbeeLocalAction
            )
            solveValidateResult(result)
          } else {
            deleteSceneToCloud()
          }
        } else {
          deleteSceneToCloud()
        }
      }
    }
  }

    // from piece 7
  open fun saveSceneToCloud() {
    viewModelScope.launch {
      _sceneDetail.value?.let { newNormalScene ->
        L.i(
          "EditScene",
          "saveSceneToCloud, hash: " + Integer.toHexString(System.identityHashCode(newNormalScene)) +
            ", data: " + JSON.toJSONString(newNormalScene)
        )
        // A new scene has no id and so no stored copy to compare, which makes needCleanGidSid
        // false.
        val scene = if (newNormalScene.id == null) {
          null
        } else {
          loadSimpleSceneUseCase(Pair(RelationUtil.relationId_2, newNormalScene.id)).data
        }
        // 原场景为 Zigbee 本地场景，而修改后不再是合法的 Zigbee 本地场景时，需要清除 gid/sid
        val needCleanGidSid = if (scene == null) {
          false
        } else {
          // A complex scene never counts as a legal Zigbee-local scene. Example: an old
          // Zigbee-local scene saved with 3 actions, only 2 of them Zigbee, gives sizes 2 against
          // 3, so needCleanGidSid is true.
          val isLegalZigbeeLocalScene = if (!newNormalScene.isComplexScene()) {
            val actions = newNormalScene.actions
            actions != null && newNormalScene.filterZigbeeActions.size == actions.size
          } else {
            false
          }
          scene.isZigbeeLocal() && !isLegalZigbeeLocalScene
        }
        val result = saveEditSceneUseCase(Triple(needCleanGidSid, RelationUtil.relationId_2, newNormalScene))
        if (result.succeeded) {
          L.d(
            "EditScene",
            "saveSceneToCloud suc, roomIds:" + result.data?.roomIds +
              ", oriConditions: " + JSON.toJSONString(newNormalScene.conditions)
          )
        }
        // The result is emitted whether it succeeded or failed.
        _saveResult.emit(result)
      }
    }
  }

    // from piece 7
  open fun saveScene() {
    viewModelScope.launch {
      _sceneDetail.value?.let { newNormalScene ->
        L.i(
          "EditScene",
          "saveScene, newNormalScene hash: " + Integer.toHexString(System.identityHashCode(newNormalScene))
        )
        // A null or empty id takes the create path; otherwise the stored copy is compared on the
        // edit path.
        if (newNormalScene.id.isNullOrEmpty()) {
          saveSceneOnCreate(newNormalScene)
        } else {
          saveSceneOnEdit(newNormalScene)
        }
      }
    }
  }

    // Scene saving and validation flow, the validating dialogs, and sorting of scene actions.
    // from piece 8
    private suspend fun saveSceneOnCreate(scene: NormalScene) {
        // New scenes are validated only when localParam is set and the scene needs validation.
        if (localParam != null && scene.isNeedValidate()) {
            solveValidateResult(
                validator.run(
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

    // from piece 8
    private suspend fun saveSceneOnEdit(scene: NormalScene) {
        val newNormalScene = scene
        val oldNormalScene =
            loadSimpleSceneUseCase.invoke(RelationUtil.relationId_2 to newNormalScene.id).getData()

        // && binds tighter than ||: the scene is saved directly when the old scene is neither
        // bound to a panel nor Zigbee-local, or when the new one is a local linkage. A null old
        // scene meets the first part.
        if (oldNormalScene?.isAlreadyBoundPanel() != true && oldNormalScene?.isZigbeeLocal() != true
            || newNormalScene.isLocalLinkage()
        ) {
            saveSceneToCloud()
        } else if (!newNormalScene.isNeedValidate()) {
            saveSceneToCloud()
        } else {
            // Old actions are narrowed to local actions, while new actions are passed through the
            // Zigbee filter only.
            val oldZigbeeLocalActions = oldNormalScene.getFilterZigbeeActions()
                .filter { it.isLocalAction() }
            val newZigbeeLocalActions = newNormalScene.getFilterZigbeeActions()
            val validateResult = validator.run(
                null,
                newNormalScene.name.orEmpty(),
                ValidateSceneActionEnum.ACTION_EDIT_SCENE,
                newZigbeeLocalActions,
                oldZigbeeLocalActions,
            )
            beforeSolveValidateResult(validateResult, oldNormalScene, newNormalScene)
            solveValidateResult(validateResult)
        }
    }

    // from piece 8
    private fun beforeSolveValidateResult(
        validateResult: Result<ValidateSceneResultBean>,
        oldNormalScene: NormalScene?,
        newNormalScene: NormalScene?
    ) {
        // Only edit results are handled. For each success task whose action lacks standard scene
        // info, the action with the same id in the new scene loses gid, sid and gwId, which
        // changes that scene in place.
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

    // from piece 8
    private fun solveValidateResult(result: Result<ValidateSceneResultBean>) {
        // On success: a non-delete result with no fail or success tasks saves; a non-delete result
        // with any tasks shows the confirmation dialog; a delete result deletes. A failure shows
        // the error dialog.
        if (result.getSucceeded()) {
            lastValidSceneResult = result.getData()!!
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

    // from piece 8
    protected fun showValidatingDialog(validateAction: ValidateSceneActionEnum, sceneName: String) {
        // The enum is sent as its ordinal, so the receiver has to map it back by ordinal.
        _showZigbeeValidateDialog.trySend(Triple(true, validateAction.ordinal, sceneName))
    }

    // from piece 8
    protected fun hideValidatingDialog() {
        _showZigbeeValidateDialog.trySend(Triple(false, -1, ""))
    }

    // from piece 8
    fun sortActions(sortActions: List<SceneAction>) {
        viewModelScope.launch {
            sortActionsUseCase.invoke(sortActions)
        }
    }

    /**
     * Edits the scene shown on the detail page: removes actions and conditions,
     * loads the scene change state, switches the automation and toggles name
     * editing.
     */
    // from piece 9
    fun removeAction(index: Int) {
        // Looks up the action by position in the current scene's actions and passes that object to
        // the use case; the copied list is used only for the lookup.
        viewModelScope.launch {
            val originalScene = _sceneDetail.value
            val editList = originalScene?.actions?.toMutableList() ?: mutableListOf()
            val action = editList[index]

            removeActionUseCase.invoke(action)
        }
    }

    // from piece 9
    fun removeCondition(index: Int) {
        viewModelScope.launch {
            val originalScene = _sceneDetail.value
            val editList = originalScene?.conditions?.toMutableList() ?: mutableListOf()
            // An index outside the conditions list removes nothing.
            if (editList.size > index) {
                val condition = editList[index]
                removeConditionUseCase.invoke(condition)
            } else {
                L.e(TAG, "removeCondition param: index{'$index'} OutOfBounds size{'${editList.size}'}")
            }
        }
    }

    // from piece 9
    fun removeStatusCondition(index: Int) {
        viewModelScope.launch {
            // The index points into the effect-scope draft's statusConditions, not into the
            // _statusConditions flow; a null list or an index out of range removes nothing.
            val effectScopeParams = _effectScopeParams.value
            val statusConditions: List<SceneCondition>? = effectScopeParams.statusConditions

            statusConditions?.let {
                if (statusConditions.size > index) {
                    val condition = statusConditions[index]
                    removeStatusConditionUseCase.invoke(condition)
                } else {
                    L.e(TAG, "removeStatusCondition param: index{'$index'} OutOfBounds size{'${statusConditions.size}'}")
                }
            }

        }
    }

    // from piece 9
    fun enableNameEditing(enable: Boolean) {
        viewModelScope.launch {
            _nameEditing.emit(enable)
        }
    }

    // from piece 9
    fun loadSceneChange() {
        viewModelScope.launch {
            // No data from the use case is sent as false.
            _sceneChange.trySend(loadSceneChangeUseCase(Unit).getData() ?: false)
        }
    }

    // from piece 9
    @Deprecated("Deprecated since 5.18.0")
    fun switchEnable(sceneId: String) {
        viewModelScope.launch {
            // The finish event is sent whatever the switch result is, so the screen closes even
            // when it fails.
            val result = switchAutomationUseCase(SwitchAutomationParams(sceneId, false))
            if (result.getData() == true) {
                L.i(TAG, "Automation: $sceneId enable succeed.")
            }
            _navigationToFinish.trySend(true)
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
