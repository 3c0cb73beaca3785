package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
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
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidatorHook
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.rn.LocalSceneParamBean
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import kotlin.Pair
import kotlin.Triple
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Holds the state of one scene detail screen. Lasting values are StateFlows, which replay their
 * current value to new collectors. Events are conflated channels, which deliver each value once
 * and keep only the newest unread one.
 */
class NormalSceneDetailViewModel(
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    private val updateEditSceneUseCase: UpdateEditSceneUseCase,
    private val clearEditSceneUseCase: ClearEditSceneUseCase,
    private val resetEditStatusConditionsUseCase: ResetEditStatusConditionsUseCase,
    private val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    private val nameUpdateEventUserCase: NameUpdateEventUserCase,
    private val loadConditionAllUseCase: LoadConditionAllUseCase,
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
    private val validateSceneUseCase: ValidateSceneUseCase,
    private val loadSupportAction: LoadSupportAction,
    private val getEditSceneUseCase: GetEditSceneUseCase,
    private val refreshSecuritySwitchUsecase: RefreshSecuritySwitchUseCase,
    private val loadSecuritySwitchUsecase: LoadSecuritySwitchUseCase,
    private val refreshExtendActionsUseCase: RefreshExtendActionsUseCase,
    private val loadExtendActionItemUseCase: LoadExtendActionItemUseCase,
    private val loadSupportCondition: LoadSupportCondition,
    private val loadSupportConditionType: LoadSupportConditionType,
) : ViewModel() {

    // null until a job is stored. Keeping the Job reference allows that run to be cancelled or
    // checked later.
    private var editSceneAutoInitJob: Job? = null

    private var isSaveAsZigbeeValidate = false

    // Reading this before its first assignment throws UninitializedPropertyAccessException.
    lateinit var lastValidSceneResult: ValidateSceneResultBean

    private var localParam: LocalSceneParamBean? = null

    /**
     * 另存为生成的场景
     */
    private var saveAsScene: NormalScene? = null

    private var lastSpeechType: SpeechDisplayType? = null

    // Created together with the ViewModel. Only its validator is deferred.
    private val hook = ZigbeeLocalSceneValidatorHook()

    // Resolved on first use, not when the ViewModel is built. The default lazy mode is
    // synchronized, so getValidator() runs at most once even if two threads read it first at the
    // same time.
    private val validator by lazy { hook.getValidator() }

    /**
     * 场景详情结果
     */
    private val _sceneDetailResult = Channel<Result<NormalScene>>(Channel.CONFLATED)
    // Conflated channel. If nothing is collecting, a newer result replaces an unread one, so only
    // the latest survives. Through receiveAsFlow each value goes to one collector only and is not
    // replayed to a later one, unlike the StateFlows in this class.
    private val sceneDetailResult: Flow<Result<NormalScene>> = _sceneDetailResult.receiveAsFlow()

    /**
     * 获取场景详情.
     */
    private val _sceneDetail = MutableStateFlow(NormalScene())
    // Starts as an empty NormalScene(), so a collector sees that placeholder before any loaded
    // detail. A StateFlow drops a value equal to its current one, so posting an equal scene again
    // emits nothing.
    val sceneDetail: StateFlow<NormalScene> = _sceneDetail

    /**
     * 获取状态条件
     */
    private val _statusConditions = MutableStateFlow<List<SceneCondition>>(emptyList())
    private val statusConditions: StateFlow<List<SceneCondition>> = _statusConditions

    /**
     * 提交场景数据.
     */
    private val _saveResult: MutableStateFlow<Result<NormalScene>?> = MutableStateFlow(null)
    // null means no save has produced a result yet. A collector that subscribes later still gets
    // the last result, because a StateFlow replays its current value.
    private val saveResult: StateFlow<Result<NormalScene>?> = _saveResult

    /**
     * 提交另存为场景数据.
     */
    private val _saveAsResult: MutableStateFlow<Result<NormalScene>?> = MutableStateFlow(null)
    private val saveAsResult: StateFlow<Result<NormalScene>?> = _saveAsResult

    /**
     * Zigbee设备验证是否显示
     */
    private val _showZigbeeValidateDialog: Channel<Triple<Boolean, Int, String>> =
        Channel(Channel.CONFLATED)
    // The same conflated, single-receiver rule applies. Two dialog requests sent before anything
    // collects leave only the second.
    private val showZigbeeValidateDialog: Flow<Triple<Boolean, Int, String>> = _showZigbeeValidateDialog.receiveAsFlow()

    /**
     *  异常校验结果提示.
     */
    private val _showValidateResultDialog: Channel<Pair<Boolean, String>> =
        Channel(Channel.CONFLATED)
    val showValidateResultDialog: Flow<Pair<Boolean, String>> = _showValidateResultDialog.receiveAsFlow()

    /**
     * 场景变化
     */
    private val _sceneChange: Channel<Boolean> = Channel(Channel.CONFLATED)
    private val sceneChange: Flow<Boolean> = _sceneChange.receiveAsFlow()

    /**
     * 删除场景结果.
     */
    private val _deleteResult: MutableStateFlow<Result<Boolean>?> = MutableStateFlow(null)
    // null until a delete result is set. After that, the last result is replayed to every new
    // collector.
    private val deleteResult: StateFlow<Result<Boolean>?> = _deleteResult

    /**
     * 场景动作列表
     */
    private val _actionItemList = MutableStateFlow<List<ActionItem>>(listOf())
    private val actionItemList: StateFlow<List<ActionItem>> = _actionItemList

    /**
     * 场景判断列表
     */
    private var _conditionItemList = MutableStateFlow<List<ConditionItem>>(listOf())
    private val conditionItemList: StateFlow<List<ConditionItem>> = _conditionItemList

    /**
     * 用来标记上一次conditionItemList是否与editingScene里condition对应
     */
    private var internalConditionList: List<Int>? = null

    /**
     * 用来标记上一次actionItemList是否与editingScene里action对应
     */
    private var internalActionList: List<String>? = null

    /**
     * 状态条件列表
     */
    private val _statusConditionItemList = MutableStateFlow<List<ConditionItem>>(listOf())
    private val statusConditionItemList: StateFlow<List<ConditionItem>> = _statusConditionItemList

    /**
     * 名称是否编辑中
     */
    private val _nameEditing = MutableStateFlow(false)
    private val nameEditing: StateFlow<Boolean> = _nameEditing

    /**
     * 场景自动修改的信号.
     */
    private val _sceneAutoSave = Channel<Boolean>(Channel.CONFLATED)
    // A channel, unlike a StateFlow, does not drop a value equal to the previous one. Two true
    // signals are both delivered if the first is received before the second is sent. If it is not,
    // the second replaces the first.
    private val sceneAutoSave: Flow<Boolean> = _sceneAutoSave.receiveAsFlow()

    /**
     * 是否返回上一页面
     */
    private val _navigationToFinish = Channel<Boolean>(Channel.CONFLATED)
    private val navigationToFinish: Flow<Boolean> = _navigationToFinish.receiveAsFlow()

    /**
     * 自动生成名称只执行一次
     */
    private val _generateNameOnce = MutableStateFlow(false)
    // Starts false. As a StateFlow it holds only the current flag, so setting the value it already
    // has emits nothing.
    private val generateNameOnce: StateFlow<Boolean> = _generateNameOnce

    /**
     * 场景的有效范围url.
     */
    private val _scenesValidScopeUrl = MutableStateFlow("")
    private val scenesValidScopeUrl: StateFlow<String> = _scenesValidScopeUrl

    /**
     * 构建场景扩展条件参数.
     */
    private val _extConditionParams = MutableStateFlow<ExtConditionParams?>(null)
    private val extConditionParams: StateFlow<ExtConditionParams?> = _extConditionParams

    /**
     * 构建生效范围参数.
     */
    private val _effectScopeParams = MutableStateFlow<EffectScopeParams?>(null)
    private val effectScopeParams: StateFlow<EffectScopeParams?> = _effectScopeParams

    /**
     * 场景条件项点击事件.
     */
    private val _navigationOnConditionClick =
        Channel<ConditionItemNavigation>(Channel.CONFLATED)
    private val navigationOnConditionClick =
        _navigationOnConditionClick.receiveAsFlow()

    /**
     * 场景动作项点击事件.
     */
    private val _navigationOnActionClick = Channel<ActionItemNavigation>(Channel.CONFLATED)
    private val navigationOnActionClick = _navigationOnActionClick.receiveAsFlow()

    companion object {
        private const val SCENE_DETAIL_TAG = "EditScene"
    }

}
