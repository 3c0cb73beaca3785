package com.calverex.smart.scene.edit.plug.api.device.bean

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

/** The device pages' router parameters (what each page is opened with). */

/** The device chooser: for a condition of [conditionType] (0: for an action), of a Zigbee gateway's devices or a scene schema. */
data class DeviceChooseRouter(
    val conditionType: Int = 0,
    val zigbeeDevId: String? = null,
    val operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
    val isFromRn: Boolean = false,
    val conditionGenre: Int = CONDITION_STYLE_TRIGGER,
    val originDeviceBizType: Int? = null,
    val roomId: Long? = null,
) {
    val bizType: Int?
        get() = originDeviceBizType
}

/** A device condition's data point page: the condition at [index] of the scene being edited, or a new one of [deviceId]. */
data class DeviceConditionDetailRouter(
    val deviceId: String? = null,
    val index: Int? = null,
    val isFromRn: Boolean = false,
    val conditionGenre: Int = CONDITION_STYLE_TRIGGER,
    val bizType: Int? = null,
    val deviceCondition: SceneCondition? = null,
) {
    val isFromRN: Boolean
        get() = isFromRn
}

/** A device action's data point page: a new action of [deviceId], or the action at [index]. */
data class DeviceActionDetailRouter(
    val deviceId: String? = null,
    val deviceType: DeviceType = DeviceType.COMMON_DEVICE,
    val index: Int? = null,
    val sceneAction: SceneAction? = null,
    val isFromRN: Boolean = false,
    val bizType: Int? = null,
    val zigbeeDevId: String? = null,
)
