package com.calverex.smart.scene.business.service

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.device.IrPanelExtBean

/** The scene bundle's device pages: choosing a device and its data points for a condition or action. */
abstract class SceneDeviceService : MicroService() {
    abstract fun finishDeviceChoose()

    abstract fun getInfraredUi(context: Context, deviceId: String): IrPanelExtBean?
}
