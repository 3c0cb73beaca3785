/*
 * Holds the editing state for one device datapoint condition in a scene editor and turns it into a
 * saved condition. Callers either load a device's datapoint list or restore an existing condition
 * through dealConditionList. checkSpecsCapabilityAndUpdate then publishes a ConditionDpBean, with
 * a translate rule attached for value datapoints, into the _conditionDpBean StateFlow. The UI
 * calls the update methods, each of which rebuilds the bean with one operator, value, option or
 * struct property changed and assigns it back, while two conflated channels carry navigation
 * events. saveDeviceCondition reads the final bean, the temperature lists and editIndex, builds a
 * SceneCondition, passes it to the edit use cases and router callbacks, and finishes the activity
 * with it as the result.
 */
package com.calverex.smart.scene.device.datapoint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.protocol.b.usualimpl.DeviceConditionBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.dp.extended.RuleChangeCallback
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.valueStatusMap
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.PercentUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceDpListByGenreUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditStatusConditionUseCase
import com.calverex.smart.scene.device.datapoint.detail.struct.hasConfigured
import com.calverex.smart.scene.device.datapointdetail.ConditionDpBean
import com.calverex.smart.scene.device.datapointdetail.isMatterColorTempDp
import com.calverex.smart.scene.lib.util.DeviceUtil as LibDeviceUtil
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.OtherTypeData
import com.calverex.smart.scene.model.device.StructTypeData
import com.calverex.smart.scene.model.device.StructTypePropertyOptionsData
import com.calverex.smart.scene.model.result.getData
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ConditionDatapointListViewModel @Inject constructor(
    internal val loadConditionDeviceDpListByGenreUseCase: LoadConditionDeviceDpListByGenreUseCase,
    internal val loadEditSceneUseCase: LoadEditSceneUseCase,
    internal val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    private val updateEditConditionUseCase: UpdateEditConditionUseCase,
    private val updateEditStatusConditionUseCase: UpdateEditStatusConditionUseCase,
) : ViewModel() {

    // Original temperature values, indexed by the picker position
    internal var tempOriginRangeList: List<Int>? = null

    /**
     * converted temperature values; this list is index-matched with tempOriginRangeList
     * */
    internal var tempConvertRangeList: List<Int>? = null

    /**
     * Decimal scale of a temperature value datapoint, set by dealConditionList from the value
     * spec's scale when a temperature condition is restored.
     */
    internal var dpScale: Int? = null

    /**
     * Plain accessors over the internal fields, so callers outside the module can read and replace
     * the temperature lists, scale and shown unit by method.
     */
    fun getDpScale(): Int? {
        return dpScale
    }

    fun setDpScale(dpScale: Int?) {
        this.dpScale = dpScale
    }

    /**
     * Display strings for each picker position, index-matched with the two Int lists.
     * makeValueDpExprDisplay indexes it with valueTypeData.value, so for temperature datapoints
     * that value is a picker position and not a reading.
     */
    internal var tempConvertWithScaleRangeList: List<String>? = null

    fun getTempOriginRangeList(): List<Int>? {
        return tempOriginRangeList
    }

    fun setTempOriginRangeList(tempOriginRangeList: List<Int>?) {
        this.tempOriginRangeList = tempOriginRangeList
    }

    fun getTempConvertRangeList(): List<Int>? {
        return tempConvertRangeList
    }

    fun setTempConvertRangeList(tempConvertRangeList: List<Int>?) {
        this.tempConvertRangeList = tempConvertRangeList
    }

    fun getTempConvertWithScaleRangeList(): List<String>? {
        return tempConvertWithScaleRangeList
    }

    fun setTempConvertWithScaleRangeList(tempConvertWithScaleRangeList: List<String>?) {
        this.tempConvertWithScaleRangeList = tempConvertWithScaleRangeList
    }

    @Deprecated("Use _conditionDpBean instead")
    private val _datapointDetail = MutableStateFlow<DeviceConditionData?>(null)

    @Deprecated(
        "Use conditionDpBean instead",
        level = DeprecationLevel.HIDDEN
    )
    val datapointDetail: StateFlow<DeviceConditionData?> = _datapointDetail

    /**
     * Current state of the datapoint being edited, together with its translate rule. Most updaters
     * build new lists and a new bean and then assign it, which lets StateFlow collectors see the
     * change; StateFlow ignores an assignment equal to the current value.
     */
    internal val _conditionDpBean = MutableStateFlow(null as? ConditionDpBean?)

    val conditionDpBean: StateFlow<ConditionDpBean?> = _conditionDpBean
    /**
     * Conflated, so if the UI has not collected yet only the newest event is kept, and trySend
     * never has to wait. receiveAsFlow hands each event to a single collector, so two collectors
     * would split the events between them rather than both seeing every one.
     */
    private val _structPropertyNavigation = Channel<Navigation>(Channel.CONFLATED)
    val structPropertyNavigation: Flow<Navigation>
        get() = _structPropertyNavigation.receiveAsFlow()

    /**
     * For device pir
     */
    private val _navigationCal = Channel<CalTypeNav>(Channel.CONFLATED)
    /**
     * Same conflated one-shot delivery as structPropertyNavigation; it is fed only by
     * gotoCalTypeFragment.
     */
    val navigationCal: Flow<CalTypeNav>
        get() = _navigationCal.receiveAsFlow()

    /**
     * The rule observer and service registered by the latest checkSpecsCapabilityAndUpdate call.
     * They are kept so the next call and onCleared can remove that observer, since the callback
     * holds a reference to this ViewModel.
     */
    private var registeredRuleCallback: ConditionDatapointRuleCallback? = null
    private var registeredRuleService: AbsExtendedDpService? = null

    /**
     * Datapoint list for choosing a datapoint, filled by loadDatapointList. It is separate from
     * _conditionDpBean, which holds only the single datapoint being configured.
     */
    private val _datapointList = MutableStateFlow(emptyList<DeviceConditionData>())
    val datapointList: StateFlow<List<DeviceConditionData>> = _datapointList

    fun loadDatapointList(
        deviceId: String,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) {
        // The use case runs in viewModelScope, whose coroutine is cancelled when the ViewModel is
        // cleared. A null result from getData() is published as an empty list rather than leaving
        // the previous list in place.
        viewModelScope.launch {
            _datapointList.emit(
                loadConditionDeviceDpListByGenreUseCase
                    .invoke(deviceId to conditionGenre)
                    .getData()
                    .orEmpty()
            )
        }
    }

    /**
     * 用来备份datapoint的struct convert范本，以使自由配置结束后能够重置到待配置状态
     * @param propertyKey String
     */
    fun backupStructPropertyValueData(propertyKey: String): StructTypeData? {
        // Returns a StructTypeData with every property of the current struct, where the property
        // matching propertyKey has its valueData replaced by valueData.copy(), so the snapshot has
        // its own value object. It returns null and changes nothing when there is no bean, no
        // struct data or no matching key. Pass the result to resetStructPropertyData to roll the
        // property back.
        val data = _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let {
                val idx = newProperties.indexOf(it)
                val ogDSData = it.valueData
                newProperties[idx] = it.copy(
                    valueData = ogDSData?.copy()
                )
                StructTypeData(newProperties)
            }
        }
        return data
    }

    /**
     * 重置struct data到某个初始状态，初始状态以传入的ogStructTypeData为准。
     *
     * @param propertyKey String
     * @param ogStructTypeData StructTypeData?
     */
    fun resetStructPropertyData(propertyKey: String, ogStructTypeData: StructTypeData? = null) {
        // This is the snapshot's entry for the same key. When ogStructTypeData is null or lacks
        // the key, the reset below clears the checked operator and the value, or the checked
        // option, instead of restoring them.
        val ogPropertyData = ogStructTypeData?.properties?.firstOrNull {
            it.basicData?.propertyKey == propertyKey
        }
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let {
                val idx = newProperties.indexOf(it)
                // A value property gets its checked operator and value restored from the snapshot.
                // Any other property with optionsData gets its checked option restored by key. A
                // property with neither is written back unchanged.
                if (it.basicData?.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                    //1. value type
                    it.valueData?.let { ogDSData ->
                        val ops = ogDSData.operators.toMutableList()
                        // Uncheck-then-check keeps the operator list in step with the snapshot.
                        // For example, live [(>,true),(<,false)] with snapshot operator '<'
                        // becomes [(>,false),(<,true)]. If the snapshot's symbol is not in the
                        // list, nothing is left checked.
                        ops.firstOrNull { it.second }?.let { checkedIt ->
                            val oldCheckedIdx = ops.indexOf(checkedIt)
                            ops[oldCheckedIdx] = checkedIt.first to false
                        }
                        val oldOp = ogPropertyData?.valueData?.operators?.firstOrNull { it.second }?.first
                        ops.firstOrNull { it.first == oldOp }?.let { newCheckedIt ->
                            val newCheckedIdx = ops.indexOf(newCheckedIt)
                            ops[newCheckedIdx] = newCheckedIt.first to true
                        }
                        // configuring is set back to false here, ending the editing state that
                        // startStructPropertyConfig turned on.
                        val newDSData = ogDSData.copy(
                            operators = ops.toList(),
                            value = ogPropertyData?.valueData?.value
                        )
                        newProperties[idx] = it.copy(
                            valueData = newDSData,
                            configuring = false,
                        )
                    }
                } else if (it.optionsData != null) {
                    //2. options type
                    val newPvs = it.optionsData?.propertyValues?.toMutableList()
                    // Options use the same uncheck-then-check pattern, matched by propertyValueKey
                    // instead of operator symbol.
                    val oldChecked = newPvs?.firstOrNull { it.checked }
                    if (newPvs != null && oldChecked != null) {
                        val oldCheckedIdx = newPvs.indexOf(oldChecked)
                        newPvs[oldCheckedIdx] = oldChecked.copy(checked = false)
                    }
                    val oldKeyChecked = ogPropertyData?.optionsData?.propertyValues?.firstOrNull { it.checked }?.propertyValueKey
                    newPvs?.firstOrNull { it.propertyValueKey == oldKeyChecked }?.let { newChecked ->
                        val newCheckedIdx = newPvs.indexOf(newChecked)
                        newPvs[newCheckedIdx] = newChecked.copy(checked = true)
                    }
                    newProperties[idx] = it.copy(
                        optionsData = StructTypePropertyOptionsData(newPvs),
                        configuring = false,
                    )
                }
                //3.
                val newStructTypeData = StructTypeData(newProperties)
                // The bean is rebuilt around a copy of the datapoint. structTypeData, jumpUrl,
                // datapointCode and capability are assigned explicitly after copy() so the new
                // object keeps the original's values whatever copy() itself carries. Most updaters
                // below repeat this pattern.
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = (original.copy()).also {
                            it.structTypeData = newStructTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                }
            }
        }
    }

    /**
     * 更新 struct specs（value 类型）的运算符、值与配置状态
     * @param propertyKey String
     * @param operator String?
     * @param propertyValue Int?
     * @param configuring Boolean?
     */
    fun updateStructPropertyValueData(
        propertyKey: String,
        operator: String? = null,
        propertyValue: Int? = null,
        configuring: Boolean? = null
    ) {
        // Any argument left null keeps that part of the property unchanged. The property is still
        // written back and a new bean is assigned even when nothing changes.
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let {
                val idx = newProperties.indexOf(it)
                //1. value type
                val newOps = operator?.let { _ ->
                    val ops = it.valueData?.operators?.toMutableList()
                    ops?.let { ops ->
                        ops.firstOrNull { it.second }?.let { checkedIt ->
                            val oldCheckedIdx = ops.indexOf(checkedIt)
                            ops[oldCheckedIdx] = checkedIt.first to false
                        }
                        ops.firstOrNull { it.first == operator }?.let { newCheckedIt ->
                            val newCheckedIdx = ops.indexOf(newCheckedIt)
                            ops[newCheckedIdx] = newCheckedIt.first to true
                        }
                    }
                    ops
                }
                // Combines the optional operator list and value into a new valueData. The result
                // is null when neither was given or the property has no valueData, and then the
                // next step keeps the old valueData.
                val updateDSData = when {
                    newOps != null && propertyValue != null -> it.valueData?.copy(
                        operators = newOps.toList(),
                        value = propertyValue
                    )

                    newOps != null -> it.valueData?.copy(
                        operators = newOps.toList()
                    )

                    propertyValue != null -> it.valueData?.copy(
                        value = propertyValue
                    )

                    else -> null
                }
                // For example, configuring=true with no operator or value only flips the flag,
                // while operator '<' alone replaces valueData and leaves configuring as it was.
                val updateData = when {
                    configuring != null && updateDSData != null -> it.copy(
                        valueData = updateDSData,
                        configuring = configuring,
                    )
                    updateDSData != null -> it.copy(
                        valueData = updateDSData,
                    )
                    configuring != null -> it.copy(
                        configuring = configuring,
                    )
                    else -> it
                }
                // The property is written back at the same index, so the order of the properties
                // is preserved.
                newProperties[idx] = updateData
                val newStructTypeData = StructTypeData(newProperties)
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = (original.copy()).also {
                            it.structTypeData = newStructTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                }
            }
        }
    }

    /**
     * 更新struct specs，options类型数据从1个变更为另一个
     * @param propertyKey String
     * @param propertyValueKey Any
     */
    fun updateStructPropertyOptionsData(
        propertyKey: String,
        propertyValueKey: Any,
        configuring: Boolean? = null
    ) {
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            // propertyValueKey is compared with equals against each option's key, so the types
            // must agree. dealConditionList passes the parsed expression value as a String, which
            // matches a String key "1" but not an Int key 1.
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let { oldData ->
                val idx = newProperties.indexOf(oldData)
                //1. options type
                oldData.optionsData?.propertyValues?.toMutableList().let { ops ->
                    ops?.let { opsList ->
                        opsList.firstOrNull { it.checked }?.let { it ->
                            val oldCheckedIdx = opsList.indexOf(it)
                            opsList[oldCheckedIdx] = it.copy(
                                checked = false
                            )
                        }
                        opsList.firstOrNull { it.propertyValueKey == propertyValueKey }?.let {
                            val newCheckedIdx = opsList.indexOf(it)
                            opsList[newCheckedIdx] = it.copy(
                                checked = true
                            )
                        }
                    }
                    // The options wrapper is rebuilt even when the property had no optionsData, in
                    // which case it receives null. configuring changes only when it is passed.
                    oldData.copy(optionsData = StructTypePropertyOptionsData(ops)).let {
                        val updateData = configuring?.let { config ->
                            it.copy(configuring = config)
                        } ?: it
                        newProperties[idx] = updateData
                    }
                }

                val newStructTypeData = StructTypeData(newProperties)
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = (original.copy()).also {
                            it.structTypeData = newStructTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                }
            }
        }
    }

    /**
     * other 类型 dp，刷新选中的配置选项
     *
     * @param datapointKey String
     */
    fun updateOtherDatapoint(datapointKey: String) {
        // Marks one other-type option as checked by datapointKey. The previously checked entry is
        // rebuilt unchecked with its virtualItem kept, and the matching entry is rebuilt checked
        // from its key and option. An unknown key leaves nothing checked.
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newList = original.otherTypeData?.toMutableList()
            newList?.firstOrNull { it.checked }?.let {
                val idx = newList.indexOf(it)
                newList[idx] = OtherTypeData(it.datapointKey, it.datapointOption, false, it.virtualItem)
            }
            newList?.firstOrNull { it.datapointKey == datapointKey }?.let {
                val idx = newList.indexOf(it)
                newList[idx] = OtherTypeData(it.datapointKey, it.datapointOption, true)
            }
            _conditionDpBean.value?.let {
                it.copy(
                    deviceConditionData = original.copy(otherTypeData = newList).also {
                        it.structTypeData = original.structTypeData
                        it.jumpUrl = original.jumpUrl
                        it.datapointCode = original.datapointCode
                        it.capability = original.capability
                    }
                )
            }.also {
                _conditionDpBean.value = it
            }
        }
    }

    /**
     * other 类型中 cal type 的虚拟 datapoint，刷新选中的配置选项
     *
     * @param datapointKey String
     * @param timeWindow
     */
    fun updateCalTypeDatapoint(datapointKey: String, timeWindow: Long? = null) {
        // The current option is unchecked first, whatever the calType is. Only a 'duration'
        // calType then checks a virtual item and records the window, so for any other calType this
        // call leaves no option checked.
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newList = original.otherTypeData?.toMutableList()
            newList?.firstOrNull { it.checked }?.let {
                val idx = newList.indexOf(it)
                newList[idx] = OtherTypeData(it.datapointKey, it.datapointOption, false, it.virtualItem)
            }
            if (original.extraInfo?.calType == "duration") {
                // timeWindow is written into the extraInfo object the current bean already holds
                // rather than into a copy, and saveDeviceCondition later reads it from there. A
                // null timeWindow is stored as 0.
                _conditionDpBean.value?.deviceConditionData?.extraInfo?.timeWindow = timeWindow ?: 0L
                // Only entries with virtualItem true can be chosen here. The checked entry is
                // rebuilt with TimeUtil.secondToShowText of the window as its extra text argument.
                newList?.firstOrNull { it.datapointKey == datapointKey && it.virtualItem == true }?.let {
                    val idx = newList.indexOf(it)
                    newList[idx] = OtherTypeData(
                        it.datapointKey,
                        it.datapointOption,
                        true,
                        true,
                        TimeUtil.secondToShowText((timeWindow?.toInt() ?: 0))
                    )
                }
            }
            _conditionDpBean.value?.let {
                it.copy(deviceConditionData = original.copy(otherTypeData = newList).also {
                    it.structTypeData = original.structTypeData
                    it.jumpUrl = original.jumpUrl
                    it.datapointCode = original.datapointCode
                    it.capability = original.capability
                })
            }.also {
                _conditionDpBean.value = it
            }
        }
    }


    /**
     * Records that a '>'/'<' swap has already been applied, so valueDpUpdateByTranslateRule, which
     * can be called more than once with needReverse for the same datapoint, does not swap back. It
     * is set by changeValueOperator with needReverse or by that method's own swap, and nothing in
     * this class clears it.
     */
    private var alreadyReversed = AtomicBoolean(false)

    /**
     * 调整运算符，目前仅用于调整value类型dp的运算符
     * @param operator String
     * @param needReverse 是否需要对operator进行反向操作（">" 与 "<" 互换）
     */
    fun changeValueOperator(operator: String, needReverse: Boolean = false) {
        // For example, with needReverse the operator '>' targets '<', '<' targets '>', and any
        // other symbol such as '==' passes through unchanged.
        val targetOp = if (needReverse) {
            if (operator == ">") {
                "<"
            } else if (operator == "<") {
                ">"
            } else {
                operator
            }
        } else operator
        (_conditionDpBean.value?.deviceConditionData)?.let {
            val old = it
            // Only valueTypeData operators change here; struct properties go through
            // updateStructPropertyValueData. If targetOp is not in the list, the old operator is
            // unchecked and none is checked.
            val changeOperator = old.valueTypeData?.operators?.toMutableList()
            changeOperator?.let { ops ->
                ops.firstOrNull { it.second }?.let {
                    val oldCheckedIdx = ops.indexOf(it)
                    ops[oldCheckedIdx] = it.first to false
                }
                ops.firstOrNull { it.first == targetOp }?.let {
                    val newCheckedIdx = ops.indexOf(it)
                    ops[newCheckedIdx] = it.first to true
                }
            }
            // displayValue is assigned again after copy(), so the value text computed by the
            // translate rule stays after the operator change.
            val newData = old.valueTypeData?.copy(operators = changeOperator.orEmpty())?.also { n ->
                n.displayValue = old.valueTypeData?.displayValue
            }
            // The flag is set whenever needReverse is true, even if the symbol passed through
            // unchanged. From then on, the translate-rule path will not reverse the operator.
            if (needReverse) {
                alreadyReversed.compareAndSet(false, true)
            }
            _conditionDpBean.value?.let { cond ->
                cond.copy(deviceConditionData = old.copy(
                    valueTypeData = newData
                ).also {
                    it.structTypeData = old.structTypeData
                    it.jumpUrl = old.jumpUrl
                    it.datapointCode = old.datapointCode
                    it.capability = old.capability
                })
            }.also {
                _conditionDpBean.value = it
                L.i(TAG, "emit _conditionDpBean 3-changeValueOperator, ori: $operator, target: $targetOp")
            }
        }
    }

    /**
     * Builds the display text for a value datapoint as 'name : <operator text><value>'. A
     * displayValue from the translate rule wins; otherwise the device's value type picks the
     * format. Countdown types become time text, percent types go through PercentUtil, temperature
     * units take tempConvertWithScaleRangeList at the picker index plus showTempUnit, and anything
     * else is scaled by 10^scale. It returns null without a bean or valueTypeData, and
     * saveDeviceCondition then keeps its fallback text.
     */
    private fun makeValueDpExprDisplay(
        context: Context
    ): String? {
        val data = _conditionDpBean.value?.deviceConditionData ?: return null
        val valueData = data.valueTypeData ?: return null
        val operator = valueData.operators.firstOrNull { it.second }?.first
        val datapointValueType = DeviceUtil.getDeviceDpValueType(data.deviceId, data.datapointId.toInt())
        val currentValue = valueData.value
        val showValue = valueData.displayValue ?: when (datapointValueType) {
            DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN, DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1 -> "${TimeUtil.secondToShowText(currentValue)}"
            DeviceDpValueType.DP_VALUE_TYPE_PERCENT -> PercentUtil.getPercent(
                valueData.value,
                valueData.min,
                valueData.max
            )
            DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> PercentUtil.getPercentFromOne(
                valueData.value,
                valueData.min,
                valueData.max
            )
            else -> {
                if (TempUtil.isTempUnit(valueData.unit)) {
                    "${tempConvertWithScaleRangeList?.get(valueData.value) ?: ""}$showTempUnit"
                } else {
                    // For example, value 235 with scale 1 and unit 'W' gives a divisor of 10.0 and
                    // the text '23.5W'. Scale 0 gives 1.0, and the raw '235W' is used without any
                    // decimal formatting.
                    val scaleDpValue = (10.0).pow(valueData.scale)
                    if (scaleDpValue == 1.0) {
                        "${valueData.value}${valueData.unit}"
                    } else
                        (String.format("%." + "${valueData.scale}" + "f", (valueData.value / scaleDpValue))) + valueData.unit
                }
            }
        }
        // valueStatusMap maps the checked operator symbol to a string resource, which is resolved
        // here. The operator text is placed directly before the value with no space added.
        return "${data.datapointName} : ${valueStatusMap[operator]?.let {
            context.getString(
                it
            )
        }}$showValue"
    }

    /**
     * Builds 'name : ' followed by each configured struct property, joined by single spaces. A
     * value property appears as 'option : <operator text><value>', and any other property as
     * 'option : <checked option>'. Only properties for which hasConfigured() is true are included,
     * and the result is null when there is no bean.
     */
    private fun makeStructDpExprDisplay(
        context: Context
    ): String? {
        var config: String? = null
        (_conditionDpBean.value?.deviceConditionData)?.let { original ->
            val configuredStructDSData = original.structTypeData?.properties?.filter { it.hasConfigured() }
            val divideSymbol = " "
            val conditionDisplayConfig = configuredStructDSData?.foldIndexed(StringBuilder()) { index, sb, propertyData ->
                val inner = if (propertyData.basicData?.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                    //1. value type
                    propertyData.valueData?.let {
                        val operator = it.operators.firstOrNull { it.second }?.first
                        val value = it.value!!
                        // Uses the same scaling as value datapoints. For example, value 5 with
                        // scale 1 is shown as '0.5' followed by the unit.
                        val scaleDpValue = (10.0).pow(it.scale)
                        val scaleValue = if (scaleDpValue == 1.0) {
                            value.toString()
                        } else {
                            String.format("%." + "${it.scale}" + "f", (value / scaleDpValue))
                        }
                        val onlyDisplayValue = scaleValue + it.unit
                        "${propertyData.basicData?.propertyOption} : ${valueStatusMap[operator]?.let { context.getString(it) }}$onlyDisplayValue"
                    }
                } else {
                    //2. options type
                    propertyData.optionsData?.let {
                        val property = it.propertyValues?.firstOrNull { it.checked }?.propertyValueOption
                        "${propertyData.basicData?.propertyOption} : $property"
                    }
                }
                inner?.let {
                    sb.append(it)
                    // The separator is placed by position in the configured list, so two
                    // properties produce 'a : x b : y' with no space left at the end.
                    if (index < configuredStructDSData.size - 1) {
                        sb.append(divideSymbol)
                    }
                }
                sb
            }
            config = "${original.datapointName} : ${conditionDisplayConfig?.toString()}"
        }
        return config
    }

    /**
     * Turns the current bean into a SceneCondition and returns it to the calling screen. The work
     * runs in viewModelScope and stops without a result if there is no bean or the device cannot
     * be found; otherwise it ends by setting RESULT_OK and finishing the activity. display is used
     * only when the struct or value text builder returns null, because every other branch sets its
     * own text.
     */
    fun saveDeviceCondition(
        activity: Activity,
        display: String? = null,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = 128
    ) {
        viewModelScope.launch {
            val original = _conditionDpBean.value?.deviceConditionData ?: return@launch
            var exprDisplay = display ?: ""
            val deviceBean = LibDeviceUtil.getDevice(original.deviceId) ?: return@launch
            val checkedOtherTypeData = original.otherTypeData?.firstOrNull { it.checked }
            // 设备时长类型条件，entityType 置为 13
            val isDeviceDuration = original.extraInfo?.calType == "duration" && checkedOtherTypeData?.virtualItem == true
            if (isDeviceDuration) {
                original.entityType = 13
            }
            // For temperature datapoints, the builder gets the original-unit value at the picker
            // index held in valueTypeData.value; other datapoints pass that value directly.
            // entityType falls back to 1 when it is unset.
            val conditionBuilder = DeviceConditionBuilder(
                original.deviceId,
                original.datapointId.toString(),
                original.entityType ?: 1,
                original,
                if (TempUtil.isTempUnit(original.valueTypeData?.unit)) {
                    tempOriginRangeList?.get(original.valueTypeData?.value ?: 0)
                } else original.valueTypeData?.value
            )
            //1. 温度操作需要同时注入2套不同单位的value值
            if (TempUtil.isTempUnit(original.valueTypeData?.unit)) {
                // Maps the display unit to the converted value and the device's own unit to the
                // original value, both taken at the same picker index. If both signs resolve to
                // the same unit, the second entry replaces the first, so the original value is
                // kept. A missing list contributes 0.
                val tempList = mutableMapOf(
                    TempUtil.getTempUnitBySign(showTempUnit ?: ConfigUtil.getTempUnitSign()) to (tempConvertRangeList?.get(
                        original.valueTypeData?.value ?: 0
                    ) ?: 0),
                    TempUtil.getTempUnitBySign(original.valueTypeData?.unit ?: ConfigUtil.getTempUnitSign()) to (tempOriginRangeList?.get(
                        original.valueTypeData?.value ?: 0
                    ) ?: 0),
                )
                // When showTempUnit is unset, the display unit falls back to
                // ConfigUtil.getTempUnitSign(). The dp scale is passed so the builder can
                // interpret the values.
                conditionBuilder.setConvertTemp(tempList)
                    .setTempUnit(TempUtil.getTempUnitBySign(showTempUnit ?: ConfigUtil.getTempUnitSign()))
                    .setOriginTempUnit(TempUtil.getTempUnitBySign(original.valueTypeData?.unit ?: ""))
                    .setDpScale(original.valueTypeData?.scale ?: 0)
            }
            //2. 设备时长类型条件
            if (isDeviceDuration) {
                conditionBuilder.setCalType("duration")
                conditionBuilder.setTimeWindow(original.extraInfo?.timeWindow ?: 0L)
            }
            //3. entityType 为 7 时设置时延
            if (original.entityType == 7) {
                // For entityType 7, the delay comes from the checked other-type option's
                // datapointKey.
                conditionBuilder.setDelayTime((checkedOtherTypeData?.datapointKey).orEmpty())
            }
            //4. 获取并设置显示文案
            when {
                // Branch order matters: datapointType is checked before isDeviceDuration, so
                // duration text is built only for datapoint types other than struct, value, raw
                // and string.
                original.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT -> {
                    exprDisplay = makeStructDpExprDisplay(
                        MicroContext.getApplication()
                    ) ?: exprDisplay
                }
                original.datapointType == DatapointType.DATAPOINT_TYPE_VALUE -> {
                    exprDisplay = makeValueDpExprDisplay(
                        MicroContext.getApplication()
                    ) ?: exprDisplay
                }
                original.datapointType == DatapointType.DATAPOINT_TYPE_RAW
                    || original.datapointType == DatapointType.DATAPOINT_TYPE_STRING -> {
                    exprDisplay = original.datapointName
                }
                isDeviceDuration -> {
                    // The !! holds because isDeviceDuration already required a checked option. The
                    // text is the quoted option name, the duration label resource, ' : ', and then
                    // the window converted by TimeUtil.secondToShowText.
                    exprDisplay =
                        "\"" + checkedOtherTypeData!!.datapointOption + "\"" + MicroContext.getApplication()
                            .getString(R.string.thing_scene_dp_duration) + " : " + TimeUtil.secondToShowText(
                            original.extraInfo?.timeWindow?.toInt() ?: 0
                        )
                }
                else -> {
                    exprDisplay = "${original.datapointName} : ${checkedOtherTypeData?.datapointOption}"
                }
            }

            // entitySubIds holds the datapoint id as text; dealConditionList parses it back with
            // toLong() to find the datapoint again.
            val deviceCondition = SceneCondition(conditionBuilder.build() as ConditionBase).also {
                it.entityName = deviceBean.name
                it.entitySubIds = "${original.datapointId}"
                it.iconUrl = deviceBean.iconUrl
                it.exprDisplay = exprDisplay
            }
            //添加条件事件需要区分状态/条件
            when (conditionGenre) {
                CONDITION_STYLE_TRIGGER -> {
                    // Trigger conditions update the edit use case only when bizType is null or
                    // 128. Whatever the bizType, the condition is also posted as {"condition":
                    // ...} JSON to both router services under both the create key and the edit
                    // key, skipping any service that is null.
                    if (bizType == null || bizType == 128) {
                        updateEditConditionUseCase.invoke(deviceCondition to editIndex)
                    }
                    val conditionMap = mapOf("condition" to deviceCondition)
                    MicroServiceUtil.getRnRouterService()
                        ?.callbackSuccess(
                            "key_create_condition_router",
                            JSON.toJSONString(conditionMap)
                        )
                    MicroServiceUtil.getSceneRnRouterService()
                        ?.callbackSuccess(
                            "key_create_condition_router",
                            JSON.toJSONString(conditionMap)
                        )
                    MicroServiceUtil.getRnRouterService()
                        ?.callbackSuccess(
                            "key_edit_condition_router",
                            JSON.toJSONString(conditionMap)
                        )
                    MicroServiceUtil.getSceneRnRouterService()
                        ?.callbackSuccess(
                            "key_edit_condition_router",
                            JSON.toJSONString(conditionMap)
                        )
                }
                else -> {
                    // Non-trigger genres go to the status-condition use case with the same
                    // editIndex, and no router callbacks are sent.
                    updateEditStatusConditionUseCase.invoke(deviceCondition to editIndex)
                }
            }
            // The result intent carries the condition as JSON, plus the edit index when it is
            // non-negative. A null or negative editIndex leaves the index extra out.
            val intent = Intent().also {
                it.putExtra("extra_device_condition_data_result", JSON.toJSONString(deviceCondition))
                editIndex?.let { idx ->
                    if (idx >= 0) {
                        it.putExtra("extra_condition_index_result", idx)
                    }
                }
            }
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Replaces valueTypeData.value and recomputes displayValue through the bean's translate rule.
     * Without a rule, displayValue becomes null and makeValueDpExprDisplay falls back to its
     * type-based formatting. For temperature datapoints, the value passed is a picker index.
     */
    fun updateValueData(value: Int) {
        L.d(TAG, "to update value: $value")
        val original = _conditionDpBean.value?.deviceConditionData
        val dpTranslateRule = _conditionDpBean.value?.dpTranslateRule
        if (original != null) {
            original.valueTypeData?.let { valueTypeData ->
                val updateData = valueTypeData.copy(value = value).also {
                    it.displayValue = dpTranslateRule?.translate(dpTranslateRule.originId, null, value)
                }
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = original.copy(
                            valueTypeData = updateData
                        ).also {
                            it.structTypeData = original.structTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                    L.i(TAG, "emit _conditionDpBean 4-updateValueData")
                }
            }
        }
    }

    /***
     * 直接修改当前 valueTypeData 的值，不重新发射
     */
    fun updateTimeValueData(value: Int) {
        // Unlike updateValueData, this writes into the current valueTypeData object, so StateFlow
        // collectors are not notified. saveDeviceCondition and the display builders still see the
        // new value because they read that same object.
        _conditionDpBean.value?.deviceConditionData?.let {
            _conditionDpBean.value?.deviceConditionData?.valueTypeData?.also {
                it.value = value
            }
        }
    }

    fun getShowTempUnit(): String? {
        return showTempUnit
    }

    fun setShowTempUnit(showTempUnit: String?) {
        this.showTempUnit = showTempUnit
    }

    /**
     * Temperature unit shown to the user. dealConditionList sets it from TempUtil.getShowTempUnit
     * for the condition's device, and the display text and the converted unit in
     * saveDeviceCondition both use it.
     */
    internal var showTempUnit: String? = null

    /**
     * Position of the condition being edited, set only by dealConditionList. saveDeviceCondition
     * passes it to the edit use cases and the result intent.
     */
    private var editIndex: Int? = null

    fun getDatapointDetail(
        deviceId: String? = null,
        index: Int? = null,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = 128,
        deviceCondition: SceneCondition? = null
    ) {
        // Runs loadDatapointDetail in viewModelScope with the arguments reordered so that index
        // comes first.
        viewModelScope.launch {
            loadDatapointDetail(index, deviceId, conditionGenre, bizType, deviceCondition)
        }
    }

    companion object {
        const val TAG = "ConditionDatapointListViewModel"
    }

    /**
     * The callback was built with a reference to this ViewModel. Removing it means the service no
     * longer reaches this instance through it once the ViewModel is cleared.
     */
    override fun onCleared() {
        registeredRuleCallback?.let { registeredRuleService?.removeObserver(it) }
        registeredRuleCallback = null
        registeredRuleService = null
        super.onCleared()
    }

    /**
     * value 类型 dp 按翻译规则更新并发射 _conditionDpBean，同时注册规则变化回调并查询能力；
     * 非 value 类型直接发射
     * @param datapoint DeviceConditionData
     * @param initialization Boolean: 是否为初始化
     * @param needReverse Boolean: 是否需要反转operator（">" 与 "<" 互换）
     */
    internal fun checkSpecsCapabilityAndUpdate(
        datapoint: DeviceConditionData,
        initialization: Boolean = false,
        needReverse: Boolean = false
    ) {
        // Non-value datapoints are published at once with no translate rule; no observer is
        // registered and no capability query is made for them.
        if (datapoint.datapointType != DatapointType.DATAPOINT_TYPE_VALUE) {
            _conditionDpBean.value = ConditionDpBean(
                datapoint,
                null
            )
            L.d(TAG, "emit _conditionDpBean when not value dp.")
            return
        }
        val extendedDpService = MicroContext.findServiceByInterface<AbsExtendedDpService>(
            AbsExtendedDpService::class.java.name
        )
        // If the service is missing or no dpCode can be found, nothing is emitted at all and the
        // bean keeps its previous value.
        extendedDpService?.let {
            val dpCode = if (datapoint.datapointCode == null) {
                L.i(TAG, "datapointCode is null, get dpCode by dpId from schema.")
                // Fallback dpCode: the code of the schema entry whose id, compared as text, equals
                // the datapoint id.
                LibDeviceUtil.getDevice(datapoint.deviceId)?.schemaMap?.values?.firstOrNull {
                    TextUtils.equals(it.id, "${datapoint.datapointId}")
                }?.code
            } else datapoint.datapointCode
            // The local pass publishes at once with whatever rule the service already has. The
            // observer registered afterwards receives rules that arrive later and recomputes the
            // bean with the same flags.
            if (dpCode != null) {
                // 本地/缓存 同步过程
                _conditionDpBean.value = valueDpUpdateByTranslateRule(
                    type = 0,
                    service = extendedDpService,
                    datapoint = datapoint,
                    dpCode = dpCode,
                    initialization = initialization,
                    needReverse = needReverse
                )
                L.i(TAG, "emit _conditionDpBean 1-sync-by-local")
                // 云端规则更新后重新计算
                val ruleCallback = ConditionDatapointRuleCallback(
                    datapoint, extendedDpService, this@ConditionDatapointListViewModel, dpCode, initialization, needReverse
                )
                // The previous observer is removed before the new one is added, so this ViewModel
                // keeps a single callback on the service. The new pair is stored for the next call
                // and for onCleared.
                registeredRuleCallback?.let { registeredRuleService?.removeObserver(it) }
                extendedDpService.addObserver(ruleCallback)
                registeredRuleCallback = ruleCallback
                registeredRuleService = extendedDpService
                extendedDpService.queryCapability(
                    arrayListOf("temp_value", "color_temp_control"),
                    datapoint.deviceId,
                    "6",
                    RelationUtil.relationId_2
                )
            }
        }
    }

    /**
     * 按翻译规则更新 value 类型 dp 的 capability、显示值，必要时反转 operator
     *
     * @param type Int: -1 default; 0 local; 1 cloud。用于打印log
     * @param service AbsExtendedDpService
     * @param datapoint DeviceConditionData
     * @param dpCode String
     * @param initialization Boolean
     * @param needReverse Boolean
     * @return ConditionDpBean
     */
    internal fun valueDpUpdateByTranslateRule(
        type: Int = -1,
        service: AbsExtendedDpService,
        datapoint: DeviceConditionData,
        dpCode: String,
        initialization: Boolean = false,
        needReverse: Boolean = false
    ): ConditionDpBean {
        // Non-value datapoints get a bean with no rule, the same as in
        // checkSpecsCapabilityAndUpdate.
        if (datapoint.datapointType != DatapointType.DATAPOINT_TYPE_VALUE) {
            return ConditionDpBean(
                datapoint,
                null
            )
        }
        val typeStr = when(type) {
            0 -> "local"
            1 -> "cloud"
            else -> "default"
        }
        // A rule found by device and dpCode wins. Only if there is none is a percent rule
        // requested, built from the value spec's min and max. The result can still be null, and
        // then the datapoint is returned unchanged with no rule.
        val dpTranslateRule = service.getRuleById(
            datapoint.deviceId, dpCode
        ) ?: service.getMatterPercentDpTranslateRule(datapoint.deviceId, dpCode, datapoint.valueTypeData!!.min, datapoint.valueTypeData!!.max)
        var newDatapoint = datapoint
        // capability is written onto the passed datapoint object itself, so any holder of that
        // instance, including a bean that wraps it, sees the new value.
        dpTranslateRule?.let { rule ->
            datapoint.capability = rule.capability
            val idHex = Integer.toHexString(System.identityHashCode(datapoint))
            L.i(TAG, typeStr + " needReverse: $needReverse, reversed: ${alreadyReversed.get()}, capability: ${rule.capability} set to datapoint@$idHex.")
            // Only a 'temp' capability or one starting with 'mattertemp' gets special handling.
            // When isMatterColorTempDp() is true, initialization moves the value to max; otherwise
            // a requested reversal runs once. Other datapoints with capability exactly 'temp' only
            // get displayValue translated on initialization.
            if ((rule.capability == "temp" || rule.capability?.startsWith("mattertemp") == true)) {
                if (datapoint.isMatterColorTempDp()) {
                    when {
                        // initialization is checked first, so a call with both initialization and
                        // needReverse sets the value but does not reverse. This change mutates the
                        // passed object in place, and newDatapoint stays that same instance.
                        initialization && datapoint.valueTypeData != null -> {
                            L.i(TAG, typeStr + " matter color temp dp init value set to max value when capability: ${datapoint.capability}.")
                            datapoint.valueTypeData?.also {
                                it.value = it.max
                                it.displayValue = rule.translate(rule.originId, null, it.value)
                            }
                        }
                        // Reversal builds a new datapoint instead of mutating the old one, and
                        // sets alreadyReversed so later calls leave the operator alone. For
                        // example, a checked '>' becomes a checked '<'. If the checked operator is
                        // neither, nothing changes and the flag stays unset.
                        needReverse && !alreadyReversed.get() -> {
                            datapoint.valueTypeData?.also { data ->
                                val oriOperator = data.operators.firstOrNull { it.second }?.first
                                val reversedOperation = if (oriOperator == ">") {
                                    "<"
                                } else if (oriOperator == "<") {
                                    ">"
                                } else oriOperator
                                if (reversedOperation != oriOperator) {
                                    val list = data.operators.toMutableList().also { ops ->
                                        ops.firstOrNull { it.second }?.let {
                                            val oldCheckedIdx = ops.indexOf(it)
                                            ops[oldCheckedIdx] = it.first to false
                                        }
                                        ops.firstOrNull { it.first == reversedOperation }?.let {
                                            val newCheckedIdx = ops.indexOf(it)
                                            ops[newCheckedIdx] = it.first to true
                                        }
                                    }.toList()
                                    val newValueTypeData = data.copy(operators = list).also {
                                        it.displayValue = data.displayValue
                                    }
                                    newDatapoint = datapoint.copy(
                                        valueTypeData = newValueTypeData
                                    ).also {
                                        it.structTypeData = datapoint.structTypeData
                                        it.jumpUrl = datapoint.jumpUrl
                                        it.datapointCode = datapoint.datapointCode
                                        it.capability = datapoint.capability
                                    }
                                    alreadyReversed.compareAndSet(false, true)
                                    L.i(TAG, typeStr + " matter color temp dp reverse operator from: $oriOperator to: $reversedOperation, reversed: ${alreadyReversed.get()}")
                                }
                            }
                        }
                    }
                } else if (initialization && rule.capability == "temp") {
                    datapoint.valueTypeData?.let {
                        it.displayValue = rule.translate(rule.originId, null, it.value)
                    }
                }
            }
        }
        // newDatapoint is the input object unless a reversal produced a copy; the identity hash in
        // the log tells the two apart.
        val emitIdHex = Integer.toHexString(System.identityHashCode(newDatapoint))
        L.d(TAG, typeStr + " ready to emit datapoint@$emitIdHex")
        return ConditionDpBean(
            newDatapoint,
            dpTranslateRule
        )
    }

    /**
     * 根据已有条件回显配置
     * @param conditionList List<SceneCondition>
     * @param index Int
     * @param conditionGenre Int
     * @param bizType Int?
     */
    internal suspend fun dealConditionList(
        conditionList: List<SceneCondition>,
        index: Int,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = 128
    ) {
        // For bizType other than null and 128, conditionList[0] is used while editIndex still
        // records index; this path needs a non-empty list. Otherwise, an index past the end
        // returns without any change.
        val deviceCondition = if (bizType != null && bizType != 128) {
            editIndex = index
            conditionList[0]
        } else {
            if (conditionList.size <= index) {
                return
            }
            editIndex = index
            conditionList[index]
        }
        // The datapoint list is reloaded for the condition's device and matched by the id parsed
        // from entitySubIds, as saveDeviceCondition wrote it. When nothing matches, the state is
        // left untouched.
        val datapointList = loadConditionDeviceDpListByGenreUseCase.invoke(
            deviceCondition.entityId to conditionGenre
        ).getData().orEmpty()
        datapointList.firstOrNull { it.datapointId == deviceCondition.entitySubIds.toLong() }?.let {
            val shouldReverse = deviceCondition.extraInfo?.shouldReverse ?: false
            // The bean must be published before the branches below, because updateValueData,
            // changeValueOperator and the struct and other updaters all read _conditionDpBean and
            // do nothing while it is null. initialization is false here so the stored value is not
            // replaced by max.
            checkSpecsCapabilityAndUpdate(
                datapoint = it,
                initialization = false,
                needReverse = shouldReverse
            )
            when {
                //温度专门处理
                it.datapointType == DatapointType.DATAPOINT_TYPE_VALUE
                            && TempUtil.isTempUnit(it.valueTypeData?.unit) -> {
                    // The picker lists are rebuilt for the device's shown unit, and then the
                    // stored original-unit value is turned back into its picker index. For
                    // example, with origin list [150, 155, 160], a stored 155 selects index 1.
                    it.valueTypeData?.also {
                        this.showTempUnit = TempUtil.getShowTempUnit(deviceCondition.entityId)
                        TempUtil.generateTempValueList(
                            it.min,
                            it.max,
                            it.step,
                            it.scale,
                            it.unit,
                            showTempUnit!!
                        ).also { list ->
                            tempOriginRangeList = list.first
                            tempConvertRangeList = list.second
                            tempConvertWithScaleRangeList = list.third
                        }
                        this.dpScale = it.scale
                        // expr[0] must be a three-element list with the operator at 1 and the
                        // original-unit value at 2. The value index is set first, and the operator
                        // is then applied without reversal.
                        val expr = deviceCondition.expr[0] as List<*>?
                        if (expr != null && expr.size == 3) {
                            updateValueData(tempOriginRangeList!!.indexOf(expr[2] as Int))
                            changeValueOperator(expr[1].toString())
                        }
                    }
                }
                //结构体类型
                it.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT -> {
                    // Struct expressions hold one triple per property inside expr[0], and the key
                    // has '$' stripped, so ['$mode', '==', 'cool'] updates property 'mode'. Value
                    // properties parse the third element as an Int, defaulting to 0; other
                    // properties pass it on as a String.
                    deviceCondition.expr?.let { ele ->
                        L.d(TAG, "struct condition expr: $ele")
                        if (ele.size >= 1) {
                            (ele.firstOrNull() as List<List<Any>?>?)?.forEach { propertyEleExprArray ->
                                if (propertyEleExprArray != null && propertyEleExprArray.size > 2) {
                                    // 解析propertyEleExprArray
                                    val propertyKey =
                                        propertyEleExprArray[0].toString()
                                            .replace("$", "")
                                    L.d(
                                        TAG,
                                        "propertyKey: $propertyKey resolved from propertyExpr: $propertyEleExprArray"
                                    )
                                    val operator =
                                        propertyEleExprArray[1].toString()
                                    val propertyValue =
                                        propertyEleExprArray[2].toString()
                                    it.structTypeData?.properties?.firstOrNull {
                                        it.basicData?.propertyKey == propertyKey
                                    }?.let {
                                        if (it.basicData?.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                                            this.updateStructPropertyValueData(
                                                propertyKey,
                                                operator,
                                                propertyValue.toIntOrNull() ?: 0,
                                            )
                                        } else {
                                            this.updateStructPropertyOptionsData(
                                                propertyKey,
                                                propertyValue
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Here expr[0] is a single expression whose element 2 is the value or option
                    // key. Expressions with two elements or fewer fall through to the raw/string
                    // path.
                    val propertyEleExprArray = deviceCondition.expr?.firstOrNull() as
                            List<*>?
                    if (propertyEleExprArray != null && propertyEleExprArray.size > 2) {
                        // value类型
                        if (it.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                            val operator = propertyEleExprArray[1].toString()
                            val shouldReverse = deviceCondition.extraInfo?.shouldReverse ?: false
                            // The operator is applied first with shouldReverse, so a reversed
                            // condition shows the flipped symbol. The value is then written and
                            // re-translated, and a non-numeric value becomes 0.
                            changeValueOperator(operator, shouldReverse)
                            val value =
                                propertyEleExprArray[2].toString().toIntOrNull() ?: 0
                            updateValueData(value)
                        } else {
                            // check if duration type
                            if (it.extraInfo?.calType == "duration" && deviceCondition.entityType == 13) {
                                // Duration conditions are recognised by a 'duration' calType
                                // together with entityType 13, matching what saveDeviceCondition
                                // writes. The chosen option key sits at position 2 of the first
                                // list inside the expression's first element.
                                @Suppress("UNCHECKED_CAST") val calculate =
                                    propertyEleExprArray[0] as List<Any?>
                                val dpObj = calculate[0] as? List<*>
                                val selectDurationTypeTimer =
                                    dpObj!![2].toString()
                                this.updateCalTypeDatapoint(
                                    selectDurationTypeTimer,
                                    deviceCondition.extraInfo?.timeWindow
                                )
                            } else {
                                this.updateOtherDatapoint(
                                    propertyEleExprArray[2].toString()
                                )
                            }
                        }
                    } else {
                        // raw / string 类型
                        if (it.datapointType == DatapointType.DATAPOINT_TYPE_RAW || it.datapointType == DatapointType.DATAPOINT_TYPE_STRING) {
                            // Raw and string expressions carry the reference in element 0, and the
                            // part after '$dp' becomes the key; for example, '$dp5' gives '5'.
                            if (propertyEleExprArray != null && propertyEleExprArray.isNotEmpty()) {
                                this.updateOtherDatapoint(
                                    propertyEleExprArray[0].toString().split("\$dp")[1]
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends editing of one struct property by clearing its configuring flag and republishing.
     * Unlike resetStructPropertyData, it keeps whatever operator, value or option was chosen.
     */
    fun stopStructPropertyConfig(propertyKey: String) {
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let {
                val idx = newProperties.indexOf(it)
                newProperties[idx] = it.copy(
                    configuring = false
                )
                val newStructTypeData = StructTypeData(newProperties)
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = (original.copy()).also {
                            it.structTypeData = newStructTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                }
            }
        }
    }

    /**
     * Marks the property as being configured. It is called only from gotoStructPropertyDetail,
     * which pairs it with the navigation event.
     */
    private fun startStructPropertyConfig(propertyKey: String) {
        _conditionDpBean.value?.deviceConditionData?.let { original ->
            val newProperties = original.structTypeData?.properties?.toMutableList()
            newProperties?.firstOrNull { it.basicData?.propertyKey == propertyKey }?.let {
                val idx = newProperties.indexOf(it)
                newProperties[idx] = it.copy(
                    configuring = true
                )
                val newStructTypeData = StructTypeData(newProperties)
                _conditionDpBean.value?.let {
                    it.copy(
                        deviceConditionData = (original.copy()).also {
                            it.structTypeData = newStructTypeData
                            it.jumpUrl = original.jumpUrl
                            it.datapointCode = original.datapointCode
                            it.capability = original.capability
                        }
                    )
                }.also {
                    _conditionDpBean.value = it
                }
            }
        }
    }

    fun gotoCalTypeFragment(datapointKey: String) {
        // trySend on a conflated channel does not suspend, and it replaces any earlier event that
        // has not been read yet.
        _navigationCal.trySend(CalTypeNav.CalTypePir(datapointKey))
    }

    fun gotoStructPropertyDetail(propertyKey: String, propertyName: String) {
        // The configuring flag is set before the event is sent, so the property is already marked
        // as in progress when the detail screen collects the event.
        startStructPropertyConfig(propertyKey)
        _structPropertyNavigation.trySend(
            Navigation.NavigateToStructPropertyDetail(
                propertyKey,
                propertyName
            )
        )
    }

    /**
     * This only sends the back event and leaves the property's configuring flag as it is. Callers
     * that need the flag cleared also call stopStructPropertyConfig or resetStructPropertyData.
     */
    fun backToStructPropertyList(propertyKey: String, needPopBack: Boolean = true) {
        _structPropertyNavigation.trySend(
            Navigation.NavigateBackToStructPropertyList(
                propertyKey,
                needPopBack
            )
        )
    }
}
