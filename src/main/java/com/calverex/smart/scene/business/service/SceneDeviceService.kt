package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.DeviceChooseParams
import com.calverex.smart.scene.model.device.IrPanelExtBean

/** The scene bundle's device pages: choosing a device and its data points for a condition or action. */
abstract class SceneDeviceService : MicroService() {
    abstract fun finishDeviceChoose()

    abstract fun getInfraredUi(context: Context, deviceId: String): IrPanelExtBean?

    /** Runs a wireless switch button's local scene (a pass-through to the device). */
    abstract fun passThroughByLocal(
        context: Context,
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>
    )

    @Deprecated("not recommend to use")
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int,
        resultLauncher: ActivityResultLauncher<Intent>?,
        zigbeeDevId: String?,
        operateSchema: OperateSceneSchemeEnum,
        isFromRn: Boolean
    )

    /**
     * The device chooser: for a condition of [conditionType] (0: for an action), of a Zigbee
     * gateway's devices ([zigbeeDevId]) or of a scene schema.
     */
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    )

    @Deprecated("not recommend to use")
    abstract fun launchDeviceChooseActivity(
        context: Context,
        conditionType: Int,
        resultLauncher: ActivityResultLauncher<Intent>?,
        zigbeeDevId: String?,
        operateSchema: OperateSceneSchemeEnum,
        isFromRn: Boolean,
        conditionGenre: Int,
        bizType: Int?,
    )

    abstract fun launchDeviceChooseActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        deviceChooseParams: DeviceChooseParams
    )

    @Deprecated("Obsolete api")
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
    )

    @Deprecated("not recommend to use")
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String?,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
        conditionGenre: Int,
    )

    /** A device condition's data point page, for the condition at [index] of the scene being edited. */
    abstract fun launchDeviceConditionDetailActivity(
        context: Context,
        deviceId: String? = null,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null,
        deviceCondition: SceneCondition? = null
    )

    @Deprecated("Obsolete api")
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String?,
        deviceType: DeviceType,
        index: Int?,
        action: SceneAction?,
        launcher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean
    )

    @Deprecated("Obsolete api")
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String?,
        deviceType: DeviceType,
        index: Int?,
        action: SceneAction?,
        launcher: ActivityResultLauncher<Intent>?,
        isFromRn: Boolean,
        bizType: Int?
    )

    /**
     * A device action's data point page: a new action of a device, or the action at [index]. An edited action's
     * device is its own: the id defaults to "" as the pages' launchers default it (the page loads nothing for null).
     */
    abstract fun launchDeviceActionDetailActivity(
        context: Context,
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        action: SceneAction? = null,
        launcher: ActivityResultLauncher<Intent>? = null,
        isFromRn: Boolean = false,
        bizType: Int? = null,
        zigbeeDevId: String? = null
    )
}
