/*
 * Loads the datapoint or condition at currentIndex into ConditionDatapointListViewModel, choosing
 * its source by which arguments are set. With a deviceId it reads that device's datapoint list.
 * With a bizType other than 128 it uses the passed condition. Otherwise it reads the edited
 * scene's or the edit status's conditions, depending on genre. The device branch hands the
 * datapoint to checkSpecsCapabilityAndUpdate, and the other branches go through dealConditionList.
 */
package com.calverex.smart.scene.device.datapoint

import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.successOr

internal suspend fun ConditionDatapointListViewModel.loadDatapointDetail(
    currentIndex: Int?,
    deviceId: String?,
    genre: Int,
    bizType: Int?,
    newConditionBean: SceneCondition?,
) {
    // A null index or any negative index means nothing is selected, so no source is queried.
    if (currentIndex == null || currentIndex <= -1) return

    when {
        // deviceId is checked first, so when it is set, bizType and newConditionBean are ignored.
        deviceId != null -> {
            val datapointList = loadConditionDeviceDpListByGenreUseCase(
                Pair(deviceId, genre)
            )
                .successOr(emptyList())
            // A failed load gives an empty list, which fails this check and skips the update; so
            // does an index past the end, e.g. size 3 with index 3.
            if (datapointList.size > currentIndex) {
                val datapoint = datapointList[currentIndex]
                if (datapoint.datapointType == DatapointType.DATAPOINT_TYPE_VALUE &&
                    TempUtil.isTempUnit(datapoint.valueTypeData?.unit)) {
                    datapoint.valueTypeData?.run {
                        val unit = TempUtil.getShowTempUnit(deviceId)
                        showTempUnit = unit
                        // Three parallel lists come back: raw device values, values in the shown
                        // unit, and those values with scale applied. They and the scale are stored
                        // on the view model.
                        TempUtil.generateTempValueList(min, max, step, scale, this.unit, showTempUnit!!).let {
                            tempOriginRangeList = it.first
                            tempConvertRangeList = it.second
                            tempConvertWithScaleRangeList = it.third
                            dpScale = scale

                            // value is replaced by its position in the raw list, so afterwards it
                            // holds an index rather than a reading; indexOf gives -1 when the
                            // value is absent.
                            val originValueIndex = tempOriginRangeList!!.indexOf(this.value)
                            this.value = originValueIndex
                        }
                    }
                }
                checkSpecsCapabilityAndUpdate(
                    datapoint,
                    true,
                    false
                )
            }
        }
        // 128: conditions of this biz type are loaded from the edited scene instead
        bizType != null && bizType != 128 -> {
            newConditionBean?.run {
                dealConditionList(arrayListOf(this), currentIndex, genre, bizType)
            }
        }
        genre == CONDITION_STYLE_TRIGGER -> {
            // collect suspends until the flow completes and handles each emission; emissions
            // without data or conditions are skipped.
            loadEditSceneUseCase(Unit).collect { editSceneRes ->
                editSceneRes.getData()?.conditions?.run {
                    dealConditionList(this, currentIndex, genre)
                }
            }
        }
        else -> {
            loadEditStatusConditionsUseCase(Unit).collect { conditionRes ->
                conditionRes.getData()?.conditions?.run {
                    dealConditionList(this, currentIndex, genre)
                }
            }
        }
    }
}
