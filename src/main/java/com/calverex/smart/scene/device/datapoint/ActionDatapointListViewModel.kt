/*
 * Backs a screen that lists the functions (data points) of a device or device group and turns the
 * user's choice for each into a scene action. loadDatapointList reads the scene being edited and
 * fills deviceActionDataList. showDpDetail records the tapped function and either routes to a mini
 * program or opens a dialog. chooseDp, putStepExecutorProperty and chooseLightAdvancedAbilityDp
 * each build a SceneAction, store it in sceneActionMap and may call refreshList to re-emit the
 * list. saveActions writes the chosen actions into the edited scene as JSON, while one-shot UI
 * signals travel through channels exposed as flows.
 */
package com.calverex.smart.scene.device.datapoint

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.scene.business.eventbus.LightScenarioLibModel
import com.calverex.smart.scene.business.util.ColorUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PercentUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.scene.core.domain.device.LoadLightActionDeviceDpListUseCase
import com.calverex.smart.scene.core.domain.device.LoadLightActionGroupDpListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.device.datapointdetail.DpDialogBean
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.constant.DeviceStepType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.LightDeviceChooseBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * All coroutines here run on viewModelScope, so they are cancelled when the view model is cleared.
 */
class ActionDatapointListViewModel @Inject constructor(
    internal val loadLightActionDeviceDpListUseCase: LoadLightActionDeviceDpListUseCase,
    internal val loadLightActionGroupDpListUseCase: LoadLightActionGroupDpListUseCase,
    internal val updateEditActionUseCase: UpdateEditActionUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
) : ViewModel() {

    companion object {
        /**
         * Log tag used by every L.d, L.i and L.e call in this class.
         */
        private const val TAG = "EditScene_ActionDatapointListViewModel"
    }

    // 当前点击的设备功能
    var curDeviceActionDetailBean: DeviceActionDetailBean? = null
        /**
         * Only showDpDetail sets this. chooseLightAdvancedAbilityDp returns early while it is
         * still null, so a function must be tapped before an advanced ability result arrives.
         */
        private set

    internal var isBoundForPanel = false

    // In Zigbee local editing mode
    // 是否处于 zigbee local 编辑模式中
    internal var isZigbeeLocalInEdit = false

    // Temperature display unit
    // 温度显示单位
    var showTempUnit: String? = null

    /**
     * chooseDp reads the three temperature lists by position: the dialog index picks the converted
     * value, its scaled text and the original value at the same position. They must therefore be
     * filled with matching length and order before a temperature dp is chosen.
     */
    var tempConvertRangeList: List<Int>? = null
    /**
     * Text form of each converted temperature; chooseDp appends showTempUnit to it for the action
     * summary.
     */
    var tempConvertWithScaleRangeList: List<String>? = null
    /**
     * Values in the dp's own unit; chooseDp sends the entry at the chosen index as the dp value.
     */
    var tempOriginRangeList: List<Int>? = null

    /**
     * Conflated, so only the latest pending value is kept and trySend cannot fail for lack of
     * room; once closeAutoShowEditDialogChannel closes it, no further values are delivered.
     */
    private val _autoShowEditDialog = Channel<Boolean>(Channel.CONFLATED)

    /**
     * Automatically pop-up editing dialog for the first time
     * 第一次自动弹出编辑弹窗
     */
    val autoShowEditDialog: Flow<Boolean> = _autoShowEditDialog.receiveAsFlow()

    /**
     * Starts as Loading. refreshList replaces it with a new Success list, and every emission
     * passes through deviceActionDataCollector.
     */
    internal val _deviceActionDataList =
        MutableStateFlow<Result<List<DeviceActionDetailBean>>>(Result.Loading)

    /**
     * List of Device Action DP Data
     * 设备动作dp数据列表
     */
    val deviceActionDataList: StateFlow<Result<List<DeviceActionDetailBean>>> =
        _deviceActionDataList

    /**
     * Conflated as well: if the UI has not yet taken a pending request, a newer one replaces it.
     */
    internal val _showStepDialog = Channel<Pair<Boolean, DeviceActionDetailBean>>(Channel.CONFLATED)

    /**
     * Displays Device Action Step dialog with DP
     * 显示当前dp设备动作步进弹窗
     */
    val showStepDialog: Flow<Pair<Boolean, DeviceActionDetailBean>> = _showStepDialog.receiveAsFlow()

    /**
     * Null until a dp dialog is requested.
     */
    internal val _dpDialogBean = MutableStateFlow<DpDialogBean?>(null)

    /**
     * Displayed Device Action DP Dialog Data
     * 显示设备Action的dp弹窗的数据
     */
    val dpDialogBean: StateFlow<DpDialogBean?> = _dpDialogBean
    /**
     * Rendezvous channel with no buffer: trySend in chooseLightAdvancedAbilityDp succeeds only
     * while a collector is suspended waiting for a value, otherwise the signal is dropped.
     */
    private val _lightAdvancedAbilityDpChosen = Channel<Int>(Channel.RENDEZVOUS)

    // 用于通知 activity 已选择 dp 操作结束
    val lightAdvancedAbilityDpChosen: Flow<Int> = _lightAdvancedAbilityDpChosen.receiveAsFlow()

    //-----------------------------------普通字段-------------------------------------------

    //是否是全屋设备dp 默认是全屋的
    var isAllDevice = true

    //当前已经创建完成的执行动作
    var existSceneActionList: List<SceneAction> = emptyList()

    //当前dp选择弹窗已经选择的dp对象
    val sceneActionMap = mutableMapOf<Long, SceneAction>()

    /**
     * Each Success asks for the edit dialog to open automatically when the list holds exactly one
     * function, and sends false otherwise; error, loading, idle and empty results send nothing.
     */
    private val deviceActionDataCollector =
        FlowCollector<Result<List<DeviceActionDetailBean>>> {
            when (it) {
                is Result.Error -> {}

                Result.Loading -> {}
                Result.Idle, is Result.NoData -> {}

                is Result.Success -> {
                    // Example: a device exposing only one function gives a one-item list, so true
                    // is sent and the UI can open its dialog at once; a three-item list sends
                    // false.
                    sendAutoShowEditDialogChannel(it.data.size == 1)
                }
            }
        }

    /**
     * Collecting in init keeps the collector alive for the whole life of the view model, so later
     * refreshList emissions reach it as well as the first load.
     */
    init {
        // 监听dp数据列表
        viewModelScope.launch {
            deviceActionDataList.collect(deviceActionDataCollector)
        }
    }

    /**
     * Closing with a cause makes isClosedForSend true, so later Success emissions, such as those
     * from refreshList, no longer reach the UI.
     */
    fun closeAutoShowEditDialogChannel() {
        _autoShowEditDialog.close(
            CancellationException("autoShowEditDialog has invocation once.", null)
        )
    }

    /**
     * Skips the send once the channel is closed. The check and the send are separate steps, so the
     * channel can still close between them; onClosed turns that case into an exception, which the
     * catch logs instead of letting it escape.
     */
    internal fun sendAutoShowEditDialogChannel(result: Boolean) {
        if (!_autoShowEditDialog.isClosedForSend) {
            try {
                val sendResult =
                    _autoShowEditDialog.trySend(result)
                sendResult.onClosed {
                    throw it ?: ClosedSendChannelException("Channel was closed normally")
                }

                L.d(TAG, "_autoShowEditDialog send code: $result successful.")
            } catch (e: Exception) {
                L.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Load Datapoint List
     * 加载dp数据列表
     *
     * @param sceneAction 执行动作
     * @param devId devId or groupId
     * @param devType 设备类型
     */
    @JvmOverloads
    fun loadDatapointList(
        sceneAction: SceneAction?,
        devId: String,
        devType: DeviceType = DeviceType.COMMON_DEVICE,
        // zigbee devId, 用于判断是否处于 Zigbee local 编辑模式
        zigbeeDevId: String? = null,
    ) {

        // Two independent coroutines run here: this one records the scene's existing actions and
        // the Zigbee edit flag, the other loads the dp list, so loading the list does not wait for
        // the scene.
        viewModelScope.launch {
            loadEditSceneUseCase(Unit).collect { result ->
                when (result) {
                    is Result.Error -> {}
                    Result.Loading -> {}
                    Result.Idle, is Result.NoData -> {}
                    is Result.Success -> {
                        // A scene without an action list leaves the previous value in place;
                        // judgeFunctionChosen reads this list to mark functions already used by
                        // the scene.
                        result.data?.actionList?.let {
                            existSceneActionList = it
                        }
                        // The Zigbee flag is taken from the scene only when a non-empty
                        // zigbeeDevId was passed; otherwise it keeps its last value, false by
                        // default.
                        zigbeeDevId?.takeIf { !it.isNullOrEmpty() }?.let {
                            result.data?.let { sceneModel ->
                                this@ActionDatapointListViewModel.isZigbeeLocalInEdit =
                                    sceneModel.isZigbeeLocalInEdit()
                                L.i(
                                    TAG,
                                    "isZigbeeLocalInEdit? $isZigbeeLocalInEdit, sceneModel: sceneModel =$sceneModel"
                                )
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            // The list loading itself is delegated to
            // ActionDatapointListViewModelLoadDatapointList2, which receives the id, type,
            // existing action and this view model.
            ActionDatapointListViewModelLoadDatapointList2(devId, devType, sceneAction, this@ActionDatapointListViewModel)()
        }
    }

    /**
     * Marks deviceActionDetailBean as already chosen when an existing action of the edited scene
     * targets the same entity and the same dp or dp set. This happens only when no sceneAction is
     * being edited and the Zigbee local edit flag is set; otherwise the bean is left unchanged.
     */
    internal fun judgeFunctionChosen(
        sceneAction: SceneAction?, devId: String,
        deviceActionDetailBean: DeviceActionDetailBean,
        actionDeviceDataPointList: List<ActionDeviceDataPointDetail>
    ) {
        // let here only opens a block for the null case, and return@let leaves that block without
        // touching the bean.
        sceneAction ?: let {
            if (isZigbeeLocalInEdit.not()) {
                return@let
            }

            // Only actions whose entityId equals devId are candidates.
            val filter = existSceneActionList.filter {
                it.entityId == devId
            }
            // Common functions are compared by their first data point alone, so their list must
            // not be empty. Light functions are compared by the whole dp set.
            when (deviceActionDetailBean.functionType) {
                (DpCodeType.FUNCTION_TYPE_COMMON.type) -> {
                    filter.find {
                        actionIsMatchFunction(it, actionDeviceDataPointList[0])
                    }
                }

                (DpCodeType.FUNCTION_TYPE_LIGHT.type) -> {
                    filter.find {
                        actionIsMatchFunction(it, actionDeviceDataPointList)
                    }
                }

                else -> null
            }?.let {
                // The first matching action is enough. A function type other than common or light
                // finds nothing and stays unmarked.
                deviceActionDetailBean.setHasChoose(true)
            }
        }
    }

    /**
     * Accepts two shapes of executorProperty. A single entry whose key is the dp id matches, e.g.
     * {"20": true} for dpId 20. A multi-entry map matches through its "dpId" value, e.g. {"dpId":
     * "20", "step": 1}. A null map or a missing "dpId" gives false.
     */
    private fun actionIsMatchFunction(
        sceneAction: SceneAction,
        actionDeviceDataPoint: ActionDeviceDataPointDetail
    ): Boolean {
        return sceneAction.executorProperty?.let {
            if (it.entries.size == 1) {
                it.containsKey(actionDeviceDataPoint.dpId.toString())
            } else {
                val dpId = it["dpId"] ?: return@let false
                if (dpId == actionDeviceDataPoint.dpId.toString()) {
                    true
                } else {
                    false
                }
            }
        } ?: false
    }

    /**
     * 管理功能使用的方法(灯光)，判断执行动作是否使用此功能选项
     */
    private fun actionIsMatchFunction(
        sceneAction: SceneAction,
        actionDeviceDataPointList: List<ActionDeviceDataPointDetail>
    ): Boolean {
        // A light function matches only when its dp ids and the action's executorProperty keys
        // form the same set. Both are sorted as strings and compared by their printed form: dps 22
        // and 21 become "[21, 22]", which matches keys "22" and "21", while an extra or missing
        // key makes them differ.
        val dpIds = actionDeviceDataPointList.map { it.dpId.toString() }.toMutableList()
        val executeDpIds = sceneAction.executorProperty.keys.toMutableList()
        dpIds.sort()
        executeDpIds.sort()
        return TextUtils.equals(dpIds.toString(), executeDpIds.toString())
    }

    /**
     * Maps a group to the devId of one member. It first looks for a member whose productId equals
     * the group's, then takes the first member, and otherwise returns the group id itself as text.
     * For a group of product B whose members have products A and B, the B member's devId is
     * returned.
     */
    internal fun transferGroupId(groupId: Long): String {

        // 如果根据groupID获取到数据,且该数据内存在subdev,则返回 devid
        // 不存在则返回 groupId
        DeviceUtil.getGroupDevice(groupId)?.let { groupDevice ->
            DeviceUtil.getGroupDevices(groupId)?.let { subDeviceList ->
                subDeviceList.forEach {
                    // 优先匹配产品id
                    if (TextUtils.equals(it.productId, groupDevice.productId)) {
                        return it.devId
                    }
                }
            }
            // 否则取组内第一个设备的devId
            return DeviceUtil.getGroupDevices(groupId)?.firstOrNull()?.devId
                ?: groupId.toString()
        } ?: return groupId.toString()
    }

    /**
     * Shows detailed information of the light bulb device
     * 展示灯光设备dp详情
     */
    private fun showLightDpDialog(
        deviceActionDetailBean: DeviceActionDetailBean
    ) {
        // emitLightDpDialog runs in a coroutine, so showDpDetail returns without waiting for it.
        viewModelScope.launch {
            emitLightDpDialog(deviceActionDetailBean)
        }
    }

    /**
     * 展示Dp详情
     */
    private fun showCommonDpDialog(deviceActionDetailBean: DeviceActionDetailBean) {

        // Same as the light case, with emitCommonDpDialog.
        viewModelScope.launch {
            emitCommonDpDialog(deviceActionDetailBean)
        }
    }

    /**
     * Builds the router bundle used to create a new action through a mini program. A single device
     * uses the bean's entityId with executor dpIssue; any other type is treated as a group
     * addressed by deviceId with deviceGroupDpIssue.
     */
    private fun buildCreateActionParams(
        deviceId: String?,
        deviceType: DeviceType,
        deviceActionDetailBean: DeviceActionDetailBean
    ): Bundle {
        val sceneAction = SceneAction()

        when (deviceType) {
            DeviceType.COMMON_DEVICE -> {
                sceneAction.entityId = deviceActionDetailBean.entityId
                sceneAction.actionExecutor = "dpIssue"
                val device =
                    com.calverex.smart.scene.lib.util.DeviceUtil.getDevice(deviceActionDetailBean.entityId)
                device?.let {
                    sceneAction.devOnline = device.isOnline
                    sceneAction.entityName = device.name
                }
            }

            else -> {
                sceneAction.entityId = deviceId
                sceneAction.actionExecutor = "deviceGroupDpIssue"
                val groupDevice =
                    com.calverex.smart.scene.lib.util.DeviceUtil.getGroupDevice(deviceId?.toLong() ?: 0L)
                groupDevice?.let {
                    sceneAction.devOnline = groupDevice.isOnline
                    sceneAction.entityName = groupDevice.name
                }
            }
        }

        return SceneUtil.buildCreateActionParams(sceneAction)
            .apply {
                // Both create and edit bundles carry source set to scene.
                this.putString("source", "scene")
            }
    }

    /**
     * 点击设备功能，展示dp详情
     */
    fun showDpDetail(
        context: Context,
        deviceType: DeviceType,
        deviceId: String?,
        sceneAction: SceneAction?,
        actionIndex: Int,
        deviceActionDetailBean: DeviceActionDetailBean
    ) {
        // Stored before branching, so it is set even for function types that neither branch
        // handles; chooseLightAdvancedAbilityDp reads it later.
        curDeviceActionDetailBean = deviceActionDetailBean

        when (deviceActionDetailBean.functionType) {
            DpCodeType.FUNCTION_TYPE_COMMON.type -> {
                val scenarioLibType = deviceActionDetailBean.scenarioLibType
                val appletCode = deviceActionDetailBean.appletCode

                // 有场景库类型和小程序码时，跳转到小程序
                if (!scenarioLibType.isNullOrEmpty() && appletCode != null) {
                    UrlRouter.execute(
                        context, SceneUtil.getMiniJumpUrl(appletCode),
                        sceneAction?.let {
                            SceneUtil.buildEditActionParams(
                                actionIndex,
                                it.actionExecutor,
                                it.executorProperty,
                                it,
                            ).apply {
                                putString("source", "scene")
                            }
                        } ?: buildCreateActionParams(deviceId, deviceType, deviceActionDetailBean)
                    )
                } else {
                    showCommonDpDialog(deviceActionDetailBean)
                }
            }

            DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
                showLightDpDialog(deviceActionDetailBean)
            }
        }
    }

    /**
     * 选择dp后，刷新dp列表，刷新之前记录选择的dp数据
     * @param index
     * @param dpDialogBean
     * @param deviceType
     */
    @Suppress("UNCHECKED_CAST")
    fun chooseDp(
        index: Any,
        dpDialogBean: DpDialogBean,
        deviceType: DeviceType,
        isInEditMode: Boolean
    ) {
        // Turns the value picked in a dp dialog into a SceneAction and stores it in
        // sceneActionMap. For common functions index is a position or a raw number; for lights it
        // is a ContentTypeLightBackBean. selDpValue is what is sent, selDpDisplayValue is the text
        // shown, and map collects, per dp id, the dialog title followed by that text.
        val map = linkedMapOf<String, List<String>>()
        // 选中的dp描述，比如开启,100%
        var selDpDisplayValue: Any? = null
        // 选中 dp 的实际值
        var selDpValue: Any? = index
        val subActionList: MutableList<String> = ArrayList()
        // The dialog must carry a contentViewPagerBean, or !! throws; its title becomes the first
        // summary entry.
        subActionList.add(dpDialogBean.contentViewPagerBean!!.title)
        var convertTemp: Map<String, Int>? = null
        var extraProperty = mutableMapOf<String, Any?>()
        // sceneAction key
        var dpId = -1L
        // 源温度单位
        var originTempUnit: String? = null
        var dpScale: Int? = null

        when (dpDialogBean.deviceActionDetailBean.functionType) {
            DpCodeType.FUNCTION_TYPE_COMMON.type -> {
                // Marking the bean as edited lets refreshList copy isHasEdit into the rebuilt
                // item.
                dpDialogBean.deviceActionDetailBean.setHasEdit(true)
                L.d(
                    TAG,
                    "${dpDialogBean.deviceActionDetailBean.functionName} has edited." +
                            ""
                )

                // Common functions use only their first data point.
                val actionData = dpDialogBean.deviceActionDetailBean.deviceActionDataList[0]
                when (actionData.datapointType) {
                    DatapointType.DATAPOINT_TYPE_VALUE -> {
                        // range
                        // 是否为温度范围值
                        val extendedDpService =
                            MicroContext.findServiceByInterface<AbsExtendedDpService>(
                                AbsExtendedDpService::class.java.name
                            )
                        // A translation rule is looked up by entity and dp code. If none is found,
                        // a percent rule built from the dp's min and max is tried. With no
                        // extended dp service registered both are null, and the plain value types
                        // below apply.
                        val tempDpTranslateRule = extendedDpService?.getRuleById(
                            dpDialogBean.deviceActionDetailBean.entityId, actionData.dpCode
                        ) ?: extendedDpService?.getMatterPercentDpTranslateRule(
                            dpDialogBean.deviceActionDetailBean.entityId,
                            actionData.dpCode,
                            actionData.dpValueTypeData.min,
                            actionData.dpValueTypeData.max
                        )

                        // Temperature rules, either plain "temp" or any capability starting with
                        // "mattertemp", translate the raw value for display and record the
                        // capability on the data point. The raw value stays the value that is
                        // sent.
                        if (tempDpTranslateRule != null && tempDpTranslateRule.capability == "temp") {
                            actionData.capability = tempDpTranslateRule.capability
                            selDpDisplayValue = tempDpTranslateRule.translate(
                                tempDpTranslateRule.originId, null, selDpValue.toString().toInt()
                            )
                            subActionList.add(selDpDisplayValue.toString())
                        } else if (tempDpTranslateRule?.capability?.startsWith("mattertemp") == true) {

                            actionData.capability = tempDpTranslateRule.capability
                            selDpDisplayValue = tempDpTranslateRule.translate(
                                tempDpTranslateRule.originId, null, selDpValue.toString().toInt()
                            )
                            subActionList.add(selDpDisplayValue.toString())
                        } else {
                            when (actionData.dpValueType) {
                                // Two percent encodings share this branch; PercentUtil maps each
                                // raw value to display text using the dp's min and max.
                                DeviceDpValueType.DP_VALUE_TYPE_PERCENT, DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                                    if (actionData.dpValueType == DeviceDpValueType.DP_VALUE_TYPE_PERCENT) {
                                        selDpDisplayValue =
                                            PercentUtil.getPercent(
                                                index.toString().toInt(),
                                                actionData.dpValueTypeData.min,
                                                actionData.dpValueTypeData.max
                                            )
                                    }
                                    if (actionData.dpValueType == DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1) {
                                        selDpDisplayValue =
                                            PercentUtil.getPercentFromOne(
                                                index.toString().toInt(),
                                                actionData.dpValueTypeData.min,
                                                actionData.dpValueTypeData.max
                                            )
                                    }
                                    val percentValue =
                                        selDpDisplayValue.toString()
                                    subActionList.add(percentValue)
                                }

                                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN, DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1 -> {
                                    // 值按秒转换为显示文本
                                    selDpDisplayValue =
                                        TimeUtil.secondToShowText(index.toString().toInt())
                                    subActionList.add(selDpDisplayValue.toString())
                                }

                                else -> {
                                    val sb = StringBuilder()
                                    // For temperature dps the index is a position, not a value.
                                    // The value sent becomes the original-unit entry, and the text
                                    // is the scaled converted entry plus showTempUnit. convertTemp
                                    // maps each unit to its integer, so both readings travel with
                                    // the action.
                                    if (TempUtil.isTempUnit(actionData.dpValueTypeData.unit)) {
                                        // 转换后的原始温度值
                                        selDpValue =
                                            tempOriginRangeList?.get(index.toString().toInt())
                                        sb
                                            .append(tempConvertWithScaleRangeList?.get(index.toString().toInt()))
                                            .append(showTempUnit)
                                        // 源温度单位
                                        originTempUnit =
                                            TempUtil.getTempUnitBySign(actionData.dpValueTypeData.unit)
                                        dpScale = actionData.dpValueTypeData.scale
                                        // 显示单位和源单位对应的温度值
                                        convertTemp = mutableMapOf(
                                            TempUtil.getTempUnitBySign(showTempUnit ?: ConfigUtil.getTempUnitSign()) to
                                                    (tempConvertRangeList?.get(
                                                        index.toString().toInt()
                                                    ) ?: 0),
                                            TempUtil.getTempUnitBySign(actionData.dpValueTypeData.unit) to
                                                    (tempOriginRangeList?.get(
                                                        index.toString().toInt()
                                                    ) ?: 0)
                                        )
                                        subActionList.add(
                                            (tempConvertWithScaleRangeList?.get(
                                                index.toString().toInt()
                                            )
                                                ?: 0).toString() + showTempUnit
                                        )
                                    } else {
                                        // Other numbers are divided by 10 to the power of scale
                                        // and printed with that many decimals: raw 2550 with scale
                                        // 2 gives 25.50. With scale 0 the raw index is used
                                        // unchanged.
                                        val scaledValue: Any = if (actionData.dpValueTypeData.scale > 0) {
                                            String.format(
                                                "%." + actionData.dpValueTypeData.scale + "f",
                                                index.toString()
                                                    .toInt() / 10.0.pow(
                                                    actionData.dpValueTypeData.scale.toDouble()
                                                ),
                                            )
                                        } else {
                                            index
                                        }
                                        sb.append(scaledValue)
                                        subActionList.add(
                                            StringBuilder().append(sb).append(actionData.dpValueTypeData.unit).toString()
                                        )
                                    }

                                    // Outside the temperature case the display text omits the unit
                                    // that the summary entry carries.
                                    selDpDisplayValue = sb.toString()
                                }
                            }
                        }
                    }

                    else -> {
                        // Enum dps treat index as a position into the dp's enum values, while the
                        // value sent stays that position.
                        selDpDisplayValue = actionData.dpEnumTypeData.value[
                            index.toString().toInt()
                        ]
                        subActionList.add(selDpDisplayValue.toString())
                    }
                }

                // The summary is keyed by the dp id as text, while sceneActionMap uses the same id
                // as a Long.
                map[actionData.dpId.toString()] = subActionList
                dpId = actionData.dpId.toLong()
            }

            DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
                // For light functions index must be a ContentTypeLightBackBean. The cast throws
                // otherwise, and after it index is smart-cast for the rest of the branch.
                index as ContentTypeLightBackBean
                // The display value is the hex ARGB of pointHSV; beacon and Matter lights reuse it
                // as rgba in extraProperty.
                selDpDisplayValue =
                    "${
                        ColorUtil.hsvToHexArgb(index.pointHSV)
                    }"

                // Inside apply, this is the new bean, so selDpValue now refers to it; the loop
                // below fills its fields per light type.
                val deviceChooseBean = LightDeviceChooseBean().apply {
                    selDpValue = this
                }
                // Each data point of the light fills its own field, so a light with both a
                // brightness dp and a temperature dp sets both.
                dpDialogBean.deviceActionDetailBean.deviceActionDataList?.forEach { deviceActionData ->
                    when (deviceActionData.lightType) {
                        LightType.LIGHT_TYPE_COLOR_OLD, LightType.LIGHT_TYPE_COLOR_LEGACY -> {
                            deviceChooseBean.colorOldRgb = ColorUtil.hsvToRGB(
                                index.pointHSV, index.valueHSV
                            )
                        }

                        LightType.LIGHT_TYPE_COLOR_NEW -> {
                            deviceChooseBean.colorNewStr = ColorUtil.hsvToString(index.valueHSV)
                        }

                        LightType.LIGHT_TYPE_COLOR_BEACON -> {
                            // 转换为协议需要的颜色信息
                            val beaconHsvToString = ColorUtil.beaconHsvToString(index.valueHSV)
                            L.d(TAG, "beaconHsvStr: $beaconHsvToString")
                            deviceChooseBean.beaconColor = beaconHsvToString

                            // 本次dp设备选中的功能dp
                            deviceActionData.dpValueTypeData.currentValueKey = beaconHsvToString

                            extraProperty["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                            extraProperty["rgba"] = selDpDisplayValue
                            // Example: a pointHSV saturation of 0.456 becomes 45.6, rounds to 46
                            // and is stored as "46%"; brightness follows the same rule.
                            extraProperty["saturation"] =
                                "${(index.pointHSV[1] * 100).roundToInt()}%"
                            extraProperty["brightness"] =
                                "${(index.pointHSV[2] * 100).roundToInt()}%"
                        }

                        LightType.LIGHT_TYPE_COLOR_MATTER -> {
                            // 转换为协议需要的颜色信息
                            val matterHsvStr =
                                ColorUtil.matterHsvToString(index.valueHSV, MatterHsvConverter)
                            L.d(TAG, "matterHsvStr: $matterHsvStr")
                            deviceChooseBean.matterColor = matterHsvStr

                            // 本次dp设备选中的功能dp
                            deviceActionData.dpValueTypeData.currentValueKey = matterHsvStr

                            extraProperty["functionCode"] = LightType.LIGHT_TYPE_COLOR.type
                            extraProperty["rgba"] = selDpDisplayValue
                            extraProperty["saturation"] =
                                "${(index.pointHSV[1] * 100).roundToInt()}%"
                        }

                        LightType.LIGHT_TYPE_BRIGHT -> {
                            deviceChooseBean.brightness = index.brightness
                        }

                        LightType.LIGHT_TYPE_TEMP -> {
                            deviceChooseBean.temp = index.temp
                        }

                        else -> {}
                    }
                }

                // Light keys are itemIndex minus 65536: item 3 becomes -65533, so every key stays
                // below zero while itemIndex is under 65536.
                dpId = dpDialogBean.deviceActionDetailBean.itemIndex.toLong() - 65536
            }
        }
        // The display value falls back to an empty string when no branch set it. Temperature unit,
        // scale, converted values and extra properties are applied only when a branch produced
        // them.
        val deviceActionBuilder = DeviceActionBuilder(
            dpDialogBean.deviceActionDetailBean.deviceId,
            dpDialogBean.deviceActionDetailBean,
            selDpValue,
            selDpDisplayValue ?: ""
        ).apply {
            originTempUnit?.let {
                setOriginTempUnit(it)
            }
            dpScale?.let {
                setDpScale(it)
            }
            convertTemp?.let {
                setConvertTemp(it)
            }

            if (extraProperty.isNotEmpty()) {
                setExtraProperty<DeviceActionBuilder>(extraProperty)
            }
        }

        // actionDisplayNew takes the summary map built above.
        val sceneAction = SceneAction(deviceActionBuilder.build() as ActionBase)
        sceneAction.actionDisplayNew = map

        // Devices and groups are looked up to copy icon, online state and name. Groups also switch
        // the executor to deviceGroupDpIssue and need a numeric deviceId.
        when (dpDialogBean.deviceActionDetailBean.deviceType) {
            DeviceType.COMMON_DEVICE -> {
                DeviceUtil.getDevice(dpDialogBean.deviceActionDetailBean.deviceId)?.let {
                    sceneAction.devIcon = it.iconUrl
                    sceneAction.devOnline = it.isOnline
                    sceneAction.entityName = it.name
                }
            }

            DeviceType.GROUP_DEVICE -> {
                sceneAction.actionExecutor = "deviceGroupDpIssue"
                DeviceUtil.getGroupDevice(dpDialogBean.deviceActionDetailBean.deviceId.toLong())
                    ?.let {
                        sceneAction.devIcon = it.iconUrl
                        sceneAction.devOnline = it.isOnline
                        sceneAction.entityName = it.name
                    }
            }

            else -> {}
        }

        // dpId:
        // 对于灯的功能，以 itemIndex - 65536 作为key，
        //   用itemIndex区分是那个功能
        // 对于普通设备的dp，以dp直接作为key，
        //   用dpId区分是那个dp
        sceneActionMap[dpId] = sceneAction

        // In edit mode the choice is only recorded in sceneActionMap and the list is not rebuilt
        // here.
        if (!isInEditMode) {
            L.i(TAG, "Not in edit mode, refresh list directly.")
            refreshList(dpDialogBean.deviceActionDetailBean)
        }
    }

    /**
     * 记录灯光高级功能选择的执行动作
     */
    fun chooseLightAdvancedAbilityDp(model: LightScenarioLibModel) {
        // Only the first action of the model is used. A null or empty actionArray, or a null
        // curDeviceActionDetailBean, ends the call with nothing stored.
        val sceneAction = when {
            model.actionArray?.size ?: 0 > 0 -> model.actionArray?.get(0)
            else -> null
        } ?: return

        val detailBean = curDeviceActionDetailBean ?: return
        // The action is stored only when the tapped function's first data point has a dpId; the
        // description update below runs either way.
        detailBean.deviceActionDataList?.get(0)?.dpId?.let { dpId ->

            // 以第一个dp的id作为key
            val itemIndex = dpId.toInt().toLong()

            // Executor and extra properties come from the model's action, while the device id and
            // function data come from the tapped bean. The casts bring the chained setters back to
            // DeviceActionBuilder.
            val actionBase = ((DeviceActionBuilder()
                .setExecutorProperty(sceneAction.executorProperty) as DeviceActionBuilder)
                .setExtraProperty(sceneAction.extraProperty) as DeviceActionBuilder)
                .setDevId(detailBean.deviceId)
                .setDeviceActionDetailData(detailBean)
                .build() as ActionBase
            val builtSceneAction = SceneAction(actionBase).apply {

                // 保持原有 actionDisplayNew 不变
                actionDisplayNew = sceneAction.actionDisplayNew

                when (detailBean.deviceType) {
                    DeviceType.COMMON_DEVICE -> {
                        val device = DeviceUtil.getDevice(detailBean.deviceId)
                        device?.let {
                            devIcon = device.iconUrl
                            devOnline = device.isOnline
                            entityName = device.name
                        }
                    }

                    DeviceType.GROUP_DEVICE -> {
                        actionExecutor = "deviceGroupDpIssue"
                        val group = DeviceUtil.getGroupDevice(detailBean.deviceId.toLong())
                        group?.let {
                            devIcon = it.iconUrl
                            devOnline = it.isOnline
                            entityName = it.name
                        }
                    }

                    else -> {}
                }
            }
            sceneActionMap[itemIndex] = builtSceneAction
        }

        // 更新操作描述
        sceneAction.actionDisplayNew?.values?.firstOrNull()
            ?.let { v ->
                detailBean.setCurrentValue(
                    when {
                        v.size > 1 && v[1].isNotBlank() -> v[1]
                        else -> null
                    }
                )
            }

        // Type 0 refreshes the list here; any other type only signals the activity through the
        // rendezvous channel.
        if (model.type == 0) {
            refreshList(detailBean)
        } else {
            _lightAdvancedAbilityDpChosen.trySend(1)
        }
    }

    /**
     * Rebuilds the list with a fresh copy of the bean at its position, so collectors receive a new
     * list and a new item instance. An item is replaced only when both its position and its
     * functionName match. If the current state yields no data, the emitted list is empty.
     */
    fun refreshList(deviceActionDetailBean: DeviceActionDetailBean) {
        viewModelScope.launch {
            val newDpDetailList = ArrayList<DeviceActionDetailBean>()
            _deviceActionDataList.value.data?.forEachIndexed { index, dpListBean ->
                if (index == deviceActionDetailBean.itemIndex && dpListBean.functionName == deviceActionDetailBean.functionName) {
                    // The list position becomes the new itemIndex, and isHasEdit is copied
                    // separately after construction.
                    val newDpListBean = DeviceActionDetailBean(
                        index,
                        deviceActionDetailBean.functionId,
                        deviceActionDetailBean.functionName,
                        deviceActionDetailBean.functionType,
                        deviceActionDetailBean.currentValue,
                        deviceActionDetailBean.entityId,
                        deviceActionDetailBean.deviceActionDataList,
                        deviceActionDetailBean.scenarioLibType,
                        deviceActionDetailBean.appletCode,
                        deviceActionDetailBean.advancedFunctions,
                        deviceActionDetailBean.deviceId,
                        deviceActionDetailBean.deviceType
                    )
                    newDpListBean.isHasEdit = deviceActionDetailBean.isHasEdit
                    newDpDetailList.add(newDpListBean)
                } else {
                    newDpDetailList.add(dpListBean)
                }
            }

            // Every emission is a Success, so deviceActionDataCollector runs again and may resend
            // the auto-show signal unless that channel has been closed.
            _deviceActionDataList.emit(Result.Success(newDpDetailList))
        }
    }

    /**
     * 是否含有Step功能
     */
    fun hasStepFeatureForExecutorProperty(executorProperty: Map<String, Any?>): Boolean {
        // True only when step and dpId are both present and type, read as text, equals the HIGH or
        // LOW step type; a missing type is read as the text null.
        return executorProperty["step"] != null && executorProperty["dpId"] != null && (TextUtils.equals(
            executorProperty["type"].toString(),
            DeviceStepType.HIGH.type
        ) ||
                TextUtils.equals(
                    executorProperty["type"].toString(),
                    DeviceStepType.LOW.type
                ))
    }

    /**
     * 填充Step功能的数据
     */
    fun putStepExecutorProperty(
        deviceActionDetailBean: DeviceActionDetailBean,
        type: DeviceStepType,
        selDpValue: Int,
        selDpDisplayValue: String
    ) {
        // Builds a step action and stores it under the same key scheme as chooseDp: itemIndex
        // minus 65536 for lights, the first dp id otherwise. In both cases the summary holds the
        // function name and display text, keyed by the first dp id.
        val map = mutableMapOf<String, List<String>>()
        val subActionList: MutableList<String> = ArrayList()
        val actionData = deviceActionDetailBean.deviceActionDataList[0]

        val dpId =
            when (deviceActionDetailBean.functionType == DpCodeType.FUNCTION_TYPE_LIGHT.type) {
                true -> {
                    deviceActionDetailBean.itemIndex.toLong() - 65536
                }

                false -> {
                    actionData.dpId.toLong()
                }
            }
        subActionList.add(deviceActionDetailBean.functionName)
        subActionList.add(selDpDisplayValue)
        map[actionData.dpId.toString()] = subActionList
        val builder = DeviceActionBuilder(
            deviceActionDetailBean.deviceId,
            deviceActionDetailBean,
            selDpValue,
            selDpDisplayValue,
            true
        )
        builder.setType(type)
        val sceneAction = SceneAction(builder.build() as ActionBase)
        sceneAction.actionDisplayNew = map

        when (deviceActionDetailBean.deviceType) {
            DeviceType.COMMON_DEVICE -> {
                DeviceUtil.getDevice(deviceActionDetailBean.deviceId)?.let {
                    sceneAction.devIcon = it.iconUrl
                    sceneAction.devOnline = it.isOnline
                    sceneAction.entityName = it.name
                }
            }

            DeviceType.GROUP_DEVICE -> {
                sceneAction.actionExecutor = "deviceGroupDpIssue"
                DeviceUtil.getGroupDevice(deviceActionDetailBean.deviceId.toLong())
                    ?.let {
                        sceneAction.devIcon = it.iconUrl
                        sceneAction.devOnline = it.isOnline
                        sceneAction.entityName = it.name
                    }
            }

            else -> {}
        }

        sceneActionMap[dpId] = sceneAction
    }

    /**
     * 保存执行
     */
    @Suppress("SameParameterValue")
    @JvmOverloads
    fun saveActions(
        sceneActionList: List<SceneAction>,
        actionIndex: Int?,
        isFromRn: Boolean,
        isPublicBizType: Boolean = true,
    ) {
        // Reads the edited scene once, replaces its action list with sceneActionList and sends the
        // JSON to UpdateEditActionUseCase; the save runs only when that single emission is a
        // Success.
        viewModelScope.launch {
            // Once: the scene being edited changes when the actions are saved into it.
            loadEditSceneUseCase(Unit).take(1).collect { result ->
                when (result) {
                    is Result.Error -> {

                    }

                    Result.Idle, is Result.NoData -> {}

                    Result.Loading -> {

                    }

                    is Result.Success -> {
                        val sceneModel = result.data
                        // A Success without a scene is only logged, and nothing is saved.
                        if (null == sceneModel) {
                            L.e(TAG, "handleUpdateAction: null == sceneModel !")
                            return@collect
                        }
                        // Public 场景下更新 BizType
                        if (isPublicBizType) {
                            sceneModel.bizType = 4
                        }
                        // The model's own action list is replaced as well as the JSON sent below.
                        sceneModel.actionList = sceneActionList
                        //保存执行的时候补充执行图标
                        val modelJson = supplementIconUrlToJsonString(sceneActionList)
                        // A non-null actionIndex updates the action at that position, while null
                        // creates a new one; in both cases isFromRn is forwarded as
                        // isNeedUpdateTopBanner.
                        if (actionIndex != null) { //编辑更新执行
                            updateEditActionUseCase.invoke(
                                UpdateEditActionUseCase.Params(
                                    actionIndex = actionIndex,
                                    actionJson = modelJson,
                                    isNeedUpdateTopBanner = isFromRn,
                                )
                            )
                        } else { //新建执行
                            updateEditActionUseCase.invoke(
                                UpdateEditActionUseCase.Params(
                                    actionJson = modelJson,
                                    isNeedUpdateTopBanner = isFromRn,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * iconUrl is an extension property, so serialization does not include it. The list is
     * serialized with fastjson and parsed back into an array, and each object then gets iconUrl
     * from the action at the same position.
     */
    internal fun supplementIconUrlToJsonString(sceneActionList: List<SceneAction>): String {
        val jsonArray = JSON.parseArray(JSON.toJSONString(sceneActionList))
        val size = jsonArray.size
        for (i in 0 until size) {
            jsonArray.getJSONObject(i).apply {
                // Positions line up because the array was produced from this same list.
                put("iconUrl", sceneActionList[i].iconUrl)
            }
        }
        return jsonArray.toJSONString()
    }

    /**
     * Gives empty text when the action has no devIcon, so every JSON object gets a string iconUrl.
     */
    val SceneAction.iconUrl: String
        get() = devIcon ?: ""

    /** Whether a device's toggle entries are left out of its functions (editing a Zigbee local scene). */
    internal fun commonCallback(): Boolean = ZigbeeLocalInEditSupplier(this)()

    /** The same for a group's functions. */
    internal fun groupCallback(): Boolean = ZigbeeLocalInEditSupplierAlt(this)()
}
