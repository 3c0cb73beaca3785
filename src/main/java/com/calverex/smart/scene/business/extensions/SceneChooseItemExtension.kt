/*
 * Reduces a scene choice item to one status, based on the devices that its actions refer to and,
 * for automations, the devices that its conditions refer to. Devices are looked up through
 * DeviceUtil. An offline device outranks a delete-marked entry.
 */
package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

/**
 * 场景状态类型
 */
fun NormalSceneChooseItem.sceneStatusType(): SceneStatusType {
    var hasDeviceOffLine = false
    var hasDeviceRemove = false

    // Null or empty action lists are skipped. A null entityId is looked up as an empty string.
    // When no device is found, the entry is only checked for the delete mark.
    actions?.takeIf { actionList -> actionList.isNotEmpty() }?.let { actions ->
        for (sceneAction in actions) {
            DeviceUtil.getDevice(sceneAction.entityId ?: "")?.also { device ->
                if (!device.isOnline) {
                    hasDeviceOffLine = true
                    // This leaves the whole let block, so the first offline device ends the action
                    // scan.
                    return@let
                }
            }

            if (sceneAction.isDevDelMark) {
                hasDeviceRemove = true
            }
        }
    }

    // Conditions are scanned only for automations, and only when the actions raised neither flag.
    if (this.sceneType == SceneType.SCENE_TYPE_AUTOMATION && !hasDeviceOffLine && !hasDeviceRemove) {

        conditions?.takeIf { conditionList -> conditionList.isNotEmpty() }
            ?.let { conditions ->
                for (sceneCondition in conditions) {
                    DeviceUtil.getDevice(sceneCondition.entityId ?: "")?.also { device ->
                        if (!device.isOnline) {
                            hasDeviceOffLine = true
                            return@let
                        }
                    }

                    if (sceneCondition.isDevDelMark) {
                        hasDeviceRemove = true
                    }
                }
            }
    }

    // For example, one delete-marked action followed by an offline one yields
    // SCENE_STATE_HAS_OFFLINE.
    return if (hasDeviceOffLine) {
        SceneStatusType.SCENE_STATE_HAS_OFFLINE
    } else if (hasDeviceRemove) {
        SceneStatusType.SCENE_STATE_HAS_REMOVED
    } else {
        SceneStatusType.SCENE_STATE_NORMAL
    }
}
