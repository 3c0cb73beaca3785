/*
 * Builds a value-editing dialog for each editable, non-raw datapoint of a device action and emits
 * it, paired with the action bean, through the view model's _dpDialogBean flow. Non-value
 * datapoints get a single-choice list. Value datapoints get a seek bar or a countdown picker.
 * Before choosing, value datapoints look up a translation rule from the extended datapoint
 * service, falling back to a Matter percent rule. Temperature datapoints turn their range into an
 * index-based seek bar and store the range lists on the view model, so those fields reflect the
 * last temperature datapoint handled.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.device.datapointdetail.DpDialogBean
import com.calverex.smart.scene.device.datapointdetail.isColorTempDp
import com.calverex.smart.scene.device.datapointdetail.isMatterColorTempDp
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean

/**
 * Works as a view-model extension so it can write the temperature fields and emit dialogs in list
 * order; a null deviceActionDataList emits nothing.
 */
internal suspend fun ActionDatapointListViewModel.emitCommonDpDialog(bean: DeviceActionDetailBean) {
    // Keeps a handle on the view model because inside the apply blocks below, this refers to the
    // seek bar bean.
    val model = this
    bean.deviceActionDataList?.forEach {
        if (!it.isEditable) {
            // Returning from the lambda skips only this datapoint, and the loop moves on to the
            // next.
            return@forEach
        }
        //不支持 raw 类型的数据点
        if (it.datapointType == DatapointType.DATAPOINT_TYPE_RAW) {
            return@forEach
        }
        //创建弹窗数据
        val dialogItemBean = ContentViewPagerBean()
        dialogItemBean.title = it.dpName
        dialogItemBean.showFooter = true
        //开始赋值
        //非数值类型
        if (it.datapointType != DatapointType.DATAPOINT_TYPE_VALUE) {
            // Every non-value type lands here; chooseItem is an index into the enum value list, so
            // it must fall within that list.
            dialogItemBean.contentType = ContentTypeEnum.TYPE_SINGLECHOOSE
            dialogItemBean.contentTypeViewBean = ContentTypeSingleChooseBean().apply {
                items = it.dpEnumTypeData.value.toTypedArray()
                chooseItem = it.dpEnumTypeData.currentIndex
            }
        } else {
            // If the service cannot be found, the rule stays null and colour-temperature
            // datapoints drop to the generic seek bar branch.
            val extendedDpService = MicroContext.findServiceByInterface<AbsExtendedDpService>(
                AbsExtendedDpService::class.java.name
            )
            var dpTranslateRule: DpTranslateRule? = extendedDpService?.getRuleById(
                bean.entityId, it.dpCode
            )

            if (dpTranslateRule == null) {
                // The fallback is only tried when no rule is registered for this entity and
                // datapoint code, and it takes the datapoint's own min and max.
                dpTranslateRule = extendedDpService?.getMatterPercentDpTranslateRule(
                    bean.entityId,
                    it.dpCode,
                    it.dpValueTypeData.min,
                    it.dpValueTypeData.max
                )
            }
            //regulate the color temperature
            if (it.isColorTempDp(bean.entityId) && dpTranslateRule != null) {
                dialogItemBean.contentType = ContentTypeEnum.TYPE_SEEKBAR
                dialogItemBean.contentTypeViewBean = ContentTypeSeekBarBean().apply {
                    step = it.dpValueTypeData.step
                    scale = it.dpValueTypeData.scale
                    // currentValueKey must print as plain integer text; otherwise parseInt throws,
                    // which ends the whole loop and any later emits.
                    current = Integer.parseInt(it.dpValueTypeData.currentValueKey.toString())
                    max = it.dpValueTypeData.max
                    min = it.dpValueTypeData.min

                    //refine Matter color temperature
                    if (it.isMatterColorTempDp(dpTranslateRule.originId) && !bean.isHasEdit) {
                        L.i(
                            "EditScene_ActionDatapointListViewModel",
                            "Matter color temp dp init value key with max when capability: ${dpTranslateRule.capability}"
                        )
                        it.dpValueTypeData.currentValueKey = it.dpValueTypeData.max
                        current =
                            Integer.parseInt(it.dpValueTypeData.currentValueKey.toString())
                    }

                    // Type 0 is plain numeric, as opposed to the 2 and 3 used for percent
                    // datapoints further down.
                    this.type = 0
                    this.code = it.dpCode
                    this.isAsyncUpdateTranslateRule = true
                    relationId = RelationUtil.relationId_2
                    bizId = bean.entityId
                    // Group devices send business type "5"; every other device type sends "6".
                    bizType = if (bean.deviceType == DeviceType.GROUP_DEVICE) {
                        "5"
                    } else {
                        "6"
                    }
                }
            } else {
                when (it.dpValueType) {
                    DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN,
                    DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1 -> {
                        // Both countdown value types share the same bean; only the content type
                        // differs, with the second type choosing TYPE_COUNT_DOWN_HM.
                        dialogItemBean.contentType =
                            if (it.dpValueType == DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN) ContentTypeEnum.TYPE_COUNT_DOWN else ContentTypeEnum.TYPE_COUNT_DOWN_HM
                        dialogItemBean.contentTypeViewBean = ContentTypeCountDownBean().apply {
                            maxTime = it.dpValueTypeData.max
                            minTime = it.dpValueTypeData.min
                            time = Integer.parseInt(it.dpValueTypeData.currentValueKey.toString())
                            // The picker only selects a duration here; it does not start a running
                            // countdown.
                            isNeedStartCounting = false
                        }
                    }
                    else -> {
                        dialogItemBean.contentType = ContentTypeEnum.TYPE_SEEKBAR
                        dialogItemBean.contentTypeViewBean = ContentTypeSeekBarBean().apply {
                            //温度类型特殊处理
                            if (TempUtil.isTempUnit(it.dpValueTypeData.unit)) {
                                // The not-null assertion below depends on this lookup returning a
                                // unit; a null result throws before the range lists are built.
                                model.showTempUnit = TempUtil.getShowTempUnit(bean.entityId)
                                val pair = TempUtil.generateTempValueList(
                                    it.dpValueTypeData.min,
                                    it.dpValueTypeData.max,
                                    it.dpValueTypeData.step,
                                    it.dpValueTypeData.scale,
                                    it.dpValueTypeData.unit,
                                    model.showTempUnit!!
                                )
                                model.tempOriginRangeList = pair.first
                                model.tempConvertRangeList = pair.second
                                model.tempConvertWithScaleRangeList = pair.third
                                // The seek bar works on positions, not raw values. For example,
                                // with origin list [160, 165, 170] and a current value of 165, the
                                // position is 1 and max is 2. A value missing from the list gives
                                // -1, which is raised to 0.
                                val position =
                                    model.tempOriginRangeList?.indexOf(
                                        Integer.parseInt(
                                            it.dpValueTypeData.currentValueKey.toString()
                                        )
                                    ) ?: 0
                                step = 1
                                current = position.coerceAtLeast(0)
                                // A null origin list yields max 0, which leaves a single-position
                                // bar.
                                max = (model.tempOriginRangeList?.size ?: 1) - 1
                                min = 0
                                type = 0
                                unit = model.showTempUnit
                                // The labels come from the converted, scaled list, while the
                                // chosen position still maps back to a raw value through
                                // tempOriginRangeList at the same index.
                                optionList = model.tempConvertWithScaleRangeList
                            } else {
                                step = it.dpValueTypeData.step
                                scale = it.dpValueTypeData.scale
                                current =
                                    Integer.parseInt(it.dpValueTypeData.currentValueKey.toString())
                                max = it.dpValueTypeData.max
                                min = it.dpValueTypeData.min
                                //百分比类型特殊处理
                                this.type = when (it.dpValueType) {
                                    DeviceDpValueType.DP_VALUE_TYPE_PERCENT -> {
                                        2
                                    }
                                    DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1 -> {
                                        3
                                    }
                                    else -> {
                                        unit = it.dpValueTypeData.unit
                                        0
                                    }
                                }
                                // This covers colour-temperature datapoints that got no
                                // translation rule, so the dialog can still fetch one
                                // asynchronously.
                                if (it.isColorTempDp(bean.entityId)) {
                                    code = it.dpCode
                                    isAsyncUpdateTranslateRule = true
                                    relationId = RelationUtil.relationId_2
                                    bizId = bean.entityId
                                    bizType = if (bean.deviceType == DeviceType.GROUP_DEVICE) {
                                        "5"
                                    } else {
                                        "6"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (dialogItemBean.contentTypeViewBean == null) {
            return@forEach
        }

        // One dialog is emitted per qualifying datapoint, in list order, each carrying the same
        // action bean.
        _dpDialogBean.emit(DpDialogBean(dialogItemBean, bean))
    }
}
