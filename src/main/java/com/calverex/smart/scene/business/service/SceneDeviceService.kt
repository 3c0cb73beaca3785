package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.IrPanelExtBean

/** The scene bundle's device pages: choosing a device and its data points for a condition or action. */
abstract class SceneDeviceService : MicroService() {
    abstract fun finishDeviceChoose()

    abstract fun getInfraredUi(context: Context, deviceId: String): IrPanelExtBean?

    /**
     * The device chooser: for a condition of [conditionType] (null: for an action), of a Zigbee
     * gateway's devices ([zigbeeDevId]) or of a scene schema.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    /** A device condition's data point page, for the condition at [index] of the scene being edited. */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        deviceCondition: SceneCondition? = null
    )

    /** A device action's data point page: a new action of a device, or the action at [index]. */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String? = null,
        deviceType: DeviceType? = null,
        index: Int? = null,
        action: SceneAction? = null,
        launcher: ActivityResultLauncher<Intent?>? = null,
        isFromRn: Boolean = false,
        bizType: Int? = null,
        zigbeeDevId: String? = null
    )
}
