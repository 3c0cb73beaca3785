/*
 * Routes scene-editing requests to device screens: choosing a device, showing a condition's
 * detail, and listing or editing an action's datapoints. Each method unpacks a router param object
 * into the matching activity's launch call. Most of the logic is in action detail. When an index
 * is present, the action's executor decides whether the datapoint editor opens, the device panel
 * opens, or nothing happens. A deletion mark, an empty group or an offline ZigBee sub-device shows
 * a toast instead. Every method returns PlugSceneResponse.PROCESSED, whether or not a screen was
 * opened.
 */
package com.calverex.smart.scene.device.aircaft

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.choose.DeviceChooseActivity
import com.calverex.smart.scene.device.datapoint.ActionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.EditActionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity
import com.calverex.smart.scene.edit.plug.api.device.DefaultPlugSceneDeviceRouterService
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceActionDetailRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceChooseRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceConditionDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

class DefaultPlugSceneDeviceRouterServiceImpl : DefaultPlugSceneDeviceRouterService() {
    override fun launchDeviceChooseActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: DeviceChooseRouter
    ): PlugSceneResponse<Boolean> {
        // The DeviceChooseRouter fields are passed by position, so their order must match the
        // parameter order of launchDeviceChoose.
        DeviceChooseActivity.launchDeviceChoose(
            context,
            param.conditionType,
            resultLauncher,
            param.zigbeeDevId,
            param.operateSchema,
            param.isFromRn,
            param.conditionGenre,
            param.bizType,
            param.roomId
        )
        return PlugSceneResponse.PROCESSED
    }

    override fun launchDeviceConditionDetailActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: DeviceConditionDetailRouter
    ): PlugSceneResponse<Boolean> {
        // The fields are passed by position, as in the device chooser above, and the call is made
        // without any checks on the param.
        DeviceConditionDetailActivity.launchDeviceConditionDetail(
            context,
            param.deviceId,
            param.index,
            resultLauncher,
            param.isFromRN,
            param.conditionGenre,
            param.bizType,
            param.deviceCondition
        )
        return PlugSceneResponse.PROCESSED
    }

    override fun launchDeviceActionDetailActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: DeviceActionDetailRouter
    ): PlugSceneResponse<Boolean> {
        // A null index skips every executor, deletion and online check and opens the datapoint
        // list at once, passing the null index through.
        if (param.index == null) {
            ActionDatapointListActivity.launchActionDatapointList(
                context,
                param.deviceId,
                param.deviceType,
                param.index,
                sceneAction = param.sceneAction,
                resultLauncher,
                param.isFromRN,
                param.bizType,
                param.zigbeeDevId
            )
        } else {
            val action = param.sceneAction
            val actionExecutor = action?.actionExecutor
            // If the action or its executor is null, nothing is launched and the method falls
            // through to the final PROCESSED.
            if (action != null && actionExecutor != null) {
                // The five listed executors fall through to the checks below. "irIssueVii" opens
                // the device panel and returns early. Any other executor returns without opening
                // anything.
                when (actionExecutor) {
                    "dpStep", "toggle", "deviceGroupDpIssue", "dpIssue", "irIssue" -> {
                    }

                    "irIssueVii" -> {
                        // Opens the device panel to edit this action
                        action.entityId?.let { entityId ->
                            DeviceUtil.getDevice(entityId)?.let {
                                // The panel is opened only from an Activity context. For another
                                // Context type, or when the entity id or device lookup is null,
                                // nothing opens.
                                if (context is Activity) {
                                    DeviceUtil.launchPanel(
                                        context,
                                        entityId,
                                        action = action,
                                        index = param.index,
                                        bizType = param.bizType
                                    )
                                }
                            }
                        }
                        // This returns before the checks below, so the deletion mark is never
                        // consulted for "irIssueVii" actions.
                        return PlugSceneResponse.PROCESSED
                    }

                    else -> return PlugSceneResponse.PROCESSED
                }
                when {
                    // The deletion mark is checked first, so a marked action only shows the
                    // removal tip, even if its group or device still resolves.
                    action.isDevDelMark -> {
                        val msg = context.getString(R.string.thing_scene_device_remove_tip)
                        UIUtil.showToast(context, msg)
                    }

                    action.actionExecutor == "deviceGroupDpIssue" -> {
                        // The group id is parsed from the action's entityId. A null entityId
                        // becomes group id 0, and if no group is found, nothing opens.
                        val groupId = action.entityId?.toLong() ?: 0L
                        DeviceUtil.getGroupDevice(groupId)?.let {
                            // A group with zero devices, or a count at or below zero, shows the
                            // no-device toast instead of opening the editor.
                            if (it.deviceNum <= 0) {
                                val msg = context.getString(com.calverex.smart.base.R.string.group_no_device)
                                UIUtil.showToast(context, msg)
                            } else {
                                EditActionDatapointListActivity.launchActionDatapointList(
                                    context,
                                    param.deviceId,
                                    param.deviceType,
                                    param.index,
                                    sceneAction = param.sceneAction,
                                    resultLauncher,
                                    param.isFromRN,
                                    param.bizType,
                                    param.zigbeeDevId
                                )
                            }
                        }
                    }

                    else -> {
                        // If no device is found, nothing opens and no toast appears. Only a ZigBee
                        // sub-device that is offline gets the offline toast; an offline device of
                        // any other kind still opens the editor.
                        DeviceUtil.getDevice(action.entityId ?: "")?.let { bean ->
                            if (bean.isZigBeeSubDev && !bean.isOnline) {
                                UIUtil.showToast(
                                    context,
                                    context.getString(R.string.scene_zigbee_offline)
                                )
                            } else {
                                EditActionDatapointListActivity.launchActionDatapointList(
                                    context,
                                    param.deviceId,
                                    param.deviceType,
                                    param.index,
                                    sceneAction = param.sceneAction,
                                    resultLauncher,
                                    param.isFromRN,
                                    param.bizType,
                                    param.zigbeeDevId
                                )
                            }
                        }
                    }
                }
            }
        }
        // PROCESSED is returned even when a check above opened nothing, so callers cannot tell
        // from the result whether a screen appeared.
        return PlugSceneResponse.PROCESSED
    }

    override fun finishDeviceChoose(): PlugSceneResponse<Boolean> {
        // The chooser is closed through a static call on DeviceChooseActivity, not through any
        // context, so this method needs no arguments.
        DeviceChooseActivity.finishForResult()
        return PlugSceneResponse.PROCESSED
    }

}
