/*
 * Loads the actions a device or device group can run and publishes them as a list of action items
 * on the view model's _deviceActionDataList flow. invoke first picks the target, then calls the
 * device or group use case. A successful result goes to fuse, which joins the fused functions with
 * one function from each light advanced-ability library entry. It turns each function into a
 * DeviceActionDetailBean, copies the library data onto it and asks the model to mark chosen
 * functions. Items are numbered only after all are collected, and then one Success is emitted; a
 * load Error is emitted in its place.
 */
package com.calverex.smart.scene.device.datapoint

import android.text.TextUtils
import com.calverex.scene.core.tool.mapToDeviceActionData
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.isLightScenarioLib
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.source.bean.FunctionsWithLightAdvancedAbilityBean
import com.calverex.smart.scene.source.bean.ScenarioLibType

internal class ActionDatapointListViewModelLoadDatapointList2(
    private val devId: String,
    private val devType: DeviceType,
    private val sceneAction: SceneAction?,
    private val model: ActionDatapointListViewModel
) {

    suspend operator fun invoke() {
        val targetId: String
        val targetType: DeviceType
        // 编辑态，覆盖
        if (sceneAction != null) {
            targetId = sceneAction.entityId
            // The executor string "deviceGroupDpIssue" selects a group target; any other executor
            // is treated as a common device, whatever devType was passed in.
            targetType =
                if (TextUtils.equals(sceneAction.actionExecutor,"deviceGroupDpIssue")) {
                    DeviceType.GROUP_DEVICE
                } else {
                    DeviceType.COMMON_DEVICE
                }
        } else {
            targetId = devId
            targetType = devType
        }

        val itemList = mutableListOf<DeviceActionDetailBean>()

        // Both library names are joined with a comma and sent to the use case in a pair with the
        // target id.
        val libTypes = ScenarioLibType.SCENE_LIB.name + "," + ScenarioLibType.SCENE_IMAGE_LIB.name

        when (targetType) {
            DeviceType.COMMON_DEVICE -> {
                val result = model.loadLightActionDeviceDpListUseCase(Pair(targetId, libTypes))
                if (result.succeeded) {
                    fuse(
                        result,
                        sceneAction,
                        targetId,
                        targetId,
                        targetType,
                        itemList
                    ) {
                        model.commonCallback()
                    }
                } else if (result is Result.Error) {
                    model._deviceActionDataList.emit(result)
                    return
                }
            }
            DeviceType.GROUP_DEVICE -> {
                // toLong throws NumberFormatException if the group id is not numeric.
                val result = model.loadLightActionGroupDpListUseCase(Pair(targetId.toLong(), libTypes))
                if (result.succeeded) {
                    fuse(
                        result,
                        sceneAction,
                        model.transferGroupId(targetId.toLong()),
                        targetId,
                        targetType,
                        itemList
                    ){
                        model.groupCallback()
                    }
                } else if (result is Result.Error) {
                    model._deviceActionDataList.emit(result)
                    return
                }
            }
            else -> {}
        }
        // set index
        itemList.forEachIndexed { index, item ->
            item.itemIndex = index
        }
        // For any other target type nothing is loaded, so an empty Success is emitted.
        model._deviceActionDataList.emit(Result.Success(itemList))
    }

    private fun fuse(
        result: Result<FunctionsWithLightAdvancedAbilityBean>,
        sceneAction: SceneAction?,
        firstArg: String,
        targetId: String,
        targetType: DeviceType,
        itemList: MutableList<DeviceActionDetailBean>,
        block: () -> Boolean
    ){
        // The !! relies on a succeeded result carrying data; the copy lets library functions be
        // appended without changing the result.
        val distinctFunLists = (result.data!!.fusedFunctions).toMutableList<ActionDeviceDataPointList>()
        // When editing a light scenario-lib action, each library entry contributes the first
        // function whose first datapoint's dpId, as a string, is a key in executorProperty. If
        // executorProperty is null, no library function is added at all.
        if (sceneAction != null && sceneAction.isLightScenarioLib()) {
            sceneAction.executorProperty?.let { properties ->
                result.data!!.lightAdvancedAbilityFunctionList?.let { libFunction ->
                    libFunction.forEach { items ->
                        val eqDpIdFunction = items.functions?.firstOrNull { function ->
                            (function.dataPoints?.size?: 0 > 0)
                                    && function.dataPoints?.get(0)?.dpId?.toString()?.let { properties.containsKey(it) } ?: false
                        }
                        if (eqDpIdFunction != null) {
                            L.i(TAG, "find editing light advanced function to fuse")
                            distinctFunLists.add(eqDpIdFunction)
                        } else {
                            L.i(TAG, "use first light advanced function to fuse")
                            items.functions?.takeIf { it.isNotEmpty() }?.let {
                                // 取第一个
                                distinctFunLists.add(it[0])
                            }
                        }
                    }
                }
            }
        } else {
            // For new actions or non-library actions, each library entry adds its first function.
            L.i(TAG, "use default{ first light advanced } function to fuse")
            result.data!!.lightAdvancedAbilityFunctionList?.forEach {
                it.functions?.takeIf { it.isNotEmpty() }?.let {
                    // 取第一个
                    distinctFunLists.add(it[0])
                }
            }
        }

        // Functions whose mapping returns null are skipped and never reach itemList.
        distinctFunLists.forEach { it ->
            it.mapToDeviceActionData(
                firstArg,
                targetId,
                targetType,
                sceneAction,
                block
            )?.apply {
                // The library entry is found by equality of its functions. A fused function that
                // is in no entry keeps the default lib type, applet code and advanced functions.
                result.data!!.lightAdvancedAbilityFunctionList?.find { libBean ->
                    libBean.functions?.any { function ->
                        function == it
                    } == true
                }?.let {
                    scenarioLibType = it.libType
                    appletCode = it.appletCode
                    advancedFunctions = it.functions
                }
                // The original devId is passed here, not the resolved targetId.
                model.judgeFunctionChosen(sceneAction, devId, this, it.dataPoints)
                itemList.add(this)
            }
        }
    }

    companion object {
        private const val TAG = "EditScene_ActionDatapointListViewModel"
    }
}
