package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

class NormalSceneDetailViewModel : ViewModel() {
    companion object {
        const val TAG = "EditScene"
    }

    lateinit var lastValidSceneResult: ValidateSceneResultBean
    /**
     * Check this before reading lastValidSceneResult, because reading it before any assignment
     * throws UninitializedPropertyAccessException.
     */
    fun isValidSceneResultInitialized() = this::lastValidSceneResult.isInitialized

    /**
     * viewModel销毁
     */
    override fun onCleared() {
        L.d(TAG, "NormalSceneDetailViewModel onCleared")
    }

    // #region 界面展示所需 flows
    /**
     * channel：离散事件、单次事件【一次性事件】（如：获取到数据时触发）
     * flow：连续事件、状态相关【多次事件】（依赖channel作状态管理）
     */
    // #region 场景详情，默认空数据
    protected val _sceneDetailResult = Channel<Result<NormalScene>>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, and the buffer keeps events sent
     * before anyone collects.
     */
    val sceneDetailResult: Flow<Result<NormalScene>> = _sceneDetailResult.receiveAsFlow()
    /**
     * Starts from an empty NormalScene so that sceneDetail always has a value to read.
     */
    protected val _sceneDetail: MutableStateFlow<NormalScene> = MutableStateFlow(NormalScene())
    val sceneDetail = _sceneDetail.asStateFlow()

    fun closeSceneDetailResultChannel() {
        // Once closed, the flow from sceneDetailResult ends with this exception, and any later
        // send to the channel fails.
        _sceneDetailResult.close(CancellationException("sceneDetailResult has Succeed or Err.", null))
    }
    // #endregion
    // #region 场景状态条件，默认空数据
    protected val _statusConditions: MutableStateFlow<List<SceneCondition>> =
        MutableStateFlow(emptyList())
    val statusConditions: StateFlow<List<SceneCondition>> = _statusConditions.asStateFlow()
    // #endregion
    // #region 场景保存的结果
    protected val _saveResult: MutableStateFlow<Result<NormalScene>> =
        MutableStateFlow(Result.Idle)
    val saveResult = _saveResult.asStateFlow()
    // #endregion
    // #region 场景另存为
    protected val _saveAsResult: MutableStateFlow<Result<NormalScene>> =
        MutableStateFlow(Result.Idle)
    val saveAsResult = _saveAsResult.asStateFlow()
    // #endregion
    // #region 场景执行的结果,“【开发暂未开通】zigbee 场景配置校验中” 或 “场景校验失败弹窗”

    /**
     * 用于弹Loading
     */
    val showZigbeeValidateDialog = settingLocal.distinctUntilChanged()

    /**
     * 用于弹Dialog
     */
    protected val _showValidateResultDialog = Channel<Pair<Boolean, String>>(Channel.BUFFERED)
    val showValidateResultDialog = _showValidateResultDialog.receiveAsFlow()
    // #endregion
    // #region 场景变更
    /**
     * 有更改场景
     */
    val sceneChange = sceneData.map { it.hasSynced == -1 }  // 新建场景为保存之前，hasSynced==-1
    // #endregion
    // #region 场景删除
    val deleteResult = sceneUIRepo.deleteResult
    // #endregion
    // #region 通用item列表
    /**
     * RecyclerView Item数据列表
     */
    val actionItemList = sceneConstructionRepo.actionItemList

    /**
     * Only this class can replace this list.
     */
    var internalActionList: List<String> = emptyList()
        private set

    val conditionItemList = sceneConstructionRepo.conditionItemList

    /**
     * Only this class can replace this list.
     */
    var internalConditionList: List<Int> = emptyList()
        private set

    // 过滤掉隐藏的状态条件
    val statusConditionItemList: StateFlow<List<ConditionItem>> =
        sceneConstructionRepo.statusConditionList.map { statusCondition ->
            buildList {
                // The hidden ids are read from sceneData once per statusConditionList emission, so
                // a change to hiddenStatusConditionIds alone does not refilter the list until the
                // repository emits again.
                statusCondition.filter {
                    sceneData.value.hiddenStatusConditionIds.contains(
                        it.id.toInt()
                    ).not()
                }.forEach {
                    add(ConditionItem(item = it))
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // #endregion
    // #region IoTSceneDto 点击场景名称编辑时需要的使用的状态
    /**
     * 标题栏控件的可编辑状态
     */
    val nameEditing = sceneUIRepo.nameEditing
    // #endregion

    /**
     * 数据改变时自动保存
     */
    internal val _sceneAutoSave = Channel<Boolean>(Channel.CONFLATED)
    /**
     * CONFLATED keeps only the latest value, so several auto-save triggers sent before collection
     * reach the collector as one.
     */
    val sceneAutoSave = _sceneAutoSave.receiveAsFlow()
    fun closeSceneAutoSaveChannel() {
        // Closing ends sceneAutoSave for its collector, and any later send to the channel fails.
        _sceneAutoSave.close(CancellationException("sceneAutoSave has invocation once.", null))
    }

    /**
     * 通知Activity关闭
     */
    val navigationToFinish = sceneUIRepo.navigationToFinish

    /**
     * 没有场景名字时，生成场景名字，只进行一次
     */
    val generateNameOnce: StateFlow<Boolean> = MutableStateFlow(false)

    // #endregion
    // #region 场景有效区域
    val scenesValidScopeUrl: StateFlow<String?> =
        MutableStateFlow(UIBaseToolFactory.getModuleUrlServiceWithMockedWeb()?.sceneValidPlaceUrl)
    // #endregion
}
