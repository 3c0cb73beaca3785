/*
 * Turns a device action's editable light datapoints into the contents of one light-control dialog
 * and emits them through _dpDialogBean. A single pass over deviceActionDataList fills parallel
 * arrays of current value, max, min and show type. Slot 0 and slot 1 of these arrays are the
 * dialog's two channels: colour types set both ranges and replace colorCurrent, brightness writes
 * slot 0, and temperature writes slot 1. List order matters, because later datapoints overwrite
 * earlier ones. After the loop the arrays are wrapped in a ContentTypeLightBean, white brightness
 * is the fallback type, and white types get async translate settings keyed by the entity id.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.scene.business.util.ColorUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PercentUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.device.datapointdetail.DpDialogBean
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_BEACON_COLOR
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_COLOR_NEW
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_COLOR_OLD
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_MATTER_COLOR
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_WHITE_B
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_LIGHT_WHITE_BAT
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean

/**
 * Set light-related datapoint data to the values to be displayed in the dialog
 */
internal suspend fun ActionDatapointListViewModel.emitLightDpDialog(deviceActionDetailBean: DeviceActionDetailBean) {
    // Set by any editable datapoint without a light type; the emitted bean receives its negation.
    var hasOtherActionDpId = false
    val contentViewPagerBean = ContentViewPagerBean()
    contentViewPagerBean.title = deviceActionDetailBean.functionName
    contentViewPagerBean.isShowFooter = true

    // Starts as three zeros; each colour type replaces the whole array with the one ColorUtil
    // returns.
    var colorCurrent = FloatArray(3)
    val colorMax = IntArray(2)
    val colorMin = IntArray(2)
    val colorShowType = IntArray(2)

    // These defaults stand when no brightness datapoint sets them; an old-colour datapoint met
    // before any brightness datapoint gets a second range of 27 to 255.
    var brightMaxValue = 255
    var brightMinValue = 27
    // Has no starting value; it is assigned in the else branch just before each use.
    var deviceBrightColorType: Int

    run {
        deviceActionDetailBean.deviceActionDataList?.onEach {
            // Non-editable datapoints are skipped completely, so they neither touch the arrays nor
            // set hasOtherActionDpId.
            if (it.isEditable) {
                when (it.lightType) {
                    LightType.LIGHT_TYPE_NULL -> hasOtherActionDpId = true

                    // Each colour branch overwrites the content type, colorCurrent and both
                    // ranges, so the last colour datapoint in the list wins.
                    LightType.LIGHT_TYPE_COLOR_NEW -> {
                        contentViewPagerBean.contentType = TYPE_LIGHT_COLOR_NEW
                        val currentValue: String =
                            it.dpValueTypeData.currentValueKey?.toString() ?: "000003e803e8"

                        colorCurrent = ColorUtil.stringToHSV(currentValue)

                        colorMax[0] = 1000
                        colorMin[0] = 0
                        colorMax[1] = 1000
                        colorMin[1] = 10
                    }

                    LightType.LIGHT_TYPE_COLOR_OLD, LightType.LIGHT_TYPE_COLOR_LEGACY -> {
                        contentViewPagerBean.contentType = TYPE_LIGHT_COLOR_OLD
                        val currentValue: String =
                            it.dpValueTypeData.currentValueKey?.toString() ?: "ff00000000ffff"

                        colorCurrent = ColorUtil.rgbHSVToHSV(currentValue)

                        colorMax[0] = 255
                        colorMin[0] = 0
                        // Second slider follows the brightness range collected so far
                        colorMax[1] = brightMaxValue
                        colorMin[1] = brightMinValue
                    }

                    LightType.LIGHT_TYPE_COLOR_BEACON -> {
                        contentViewPagerBean.contentType = TYPE_LIGHT_BEACON_COLOR
                        val currentValue: String =
                            it.dpValueTypeData!!.currentValueKey?.toString() ?: "00006464"

                        colorCurrent = ColorUtil.beaconStringToHSV(currentValue)

                        colorMax[0] = 100
                        colorMin[0] = 0
                        colorMax[1] = 100
                        colorMin[1] = 1
                    }

                    LightType.LIGHT_TYPE_COLOR_MATTER -> {
                        contentViewPagerBean.contentType = TYPE_LIGHT_MATTER_COLOR
                        val currentValue: String =
                            it.dpValueTypeData.currentValueKey?.toString() ?: "00fe"

                        colorCurrent = ColorUtil.matterStringToHSV(currentValue, HueDisplayConverter)
                        colorMax[0] = 254
                        colorMin[0] = 0
                        // Matter colour leaves the second range at 0 to 0.
                        colorMax[1] = 0
                        colorMin[1] = 0
                    }

                    else -> {
                        // Reached by brightness, temperature and any other light type; other types
                        // only compute local values and change nothing.
                        deviceBrightColorType =
                            DeviceUtil.getLightColorDpValueType(deviceActionDetailBean.entityId, it.dpId)
                        var minCurrent = 0
                        var maxCurrent = 0

                        // When dpValueTypeData is null both bounds stay 0.
                        it.dpValueTypeData?.let { dpValueTypeData ->
                            minCurrent = dpValueTypeData.min
                            maxCurrent = dpValueTypeData.max
                        }

                        if (it.lightType == LightType.LIGHT_TYPE_BRIGHT) {
                            // The white brightness type is chosen only if no earlier datapoint
                            // already picked a type, so a colour type seen first is kept.
                            if (contentViewPagerBean.contentType == null) {
                                contentViewPagerBean.contentType = TYPE_LIGHT_WHITE_B
                            }

                            // A max of 0 keeps the previous value, so 255 stays; a max of 1000
                            // replaces it with 1000.
                            brightMaxValue = maxCurrent.takeIf { it != 0 } ?: brightMaxValue
                            // The minimum comes from PercentUtil applied to 1 and the datapoint
                            // range, not from min directly.
                            brightMinValue = PercentUtil.percentToValueFromOne(1, minCurrent, maxCurrent)
                            // The current value is parsed from the key's string form; with no key
                            // the slider starts at the maximum.
                            colorCurrent[0] = it.dpValueTypeData.currentValueKey?.toString()?.toFloat()
                                ?: brightMaxValue.toFloat()
                            colorMax[0] = brightMaxValue
                            colorMin[0] = brightMinValue
                            colorShowType[0] = deviceBrightColorType
                        } else if (it.lightType == LightType.LIGHT_TYPE_TEMP) {
                            // Temperature always sets the white-plus-temperature type, overriding
                            // whatever type earlier datapoints chose.
                            contentViewPagerBean.contentType = TYPE_LIGHT_WHITE_BAT
                            colorCurrent[1] = it.dpValueTypeData.currentValueKey?.toString()?.toFloat()
                                ?: minCurrent.toFloat()
                            colorMax[1] = maxCurrent
                            colorMin[1] = minCurrent
                            colorShowType[1] = deviceBrightColorType
                        }
                    }
                }
            }
        }
    }
    ContentTypeLightBean().apply {
        this.colorMax = colorMax
        this.colorMin = colorMin
        this.colorCurrent = colorCurrent
        this.colorShowType = colorShowType
        contentViewPagerBean.contentTypeViewBean = this
        // Fallback when no editable light datapoint chose a type.
        if (contentViewPagerBean.contentType == null) {
            contentViewPagerBean.contentType = TYPE_LIGHT_WHITE_B
        }

        // Identity comparison works because enum constants are single instances.
        if (contentViewPagerBean.contentType === TYPE_LIGHT_WHITE_BAT || contentViewPagerBean.contentType === TYPE_LIGHT_WHITE_B) {
            // Only the white types get async updates, using the entity id as bizId and
            // relationId_2.
            isAsyncUpdateTranslateRule = true
            bizId = deviceActionDetailBean.entityId
            relationId = RelationUtil.relationId_2
        }
    }

    // Emits one DpDialogBean; its last argument is true when every editable datapoint had a light
    // type.
    if (contentViewPagerBean.contentTypeViewBean != null) {
        _dpDialogBean.emit(
            DpDialogBean(
                contentViewPagerBean,
                deviceActionDetailBean,
                !hasOtherActionDpId
            )
        )
    }
}
