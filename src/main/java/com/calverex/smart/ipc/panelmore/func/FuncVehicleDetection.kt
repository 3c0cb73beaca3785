/*
 * Shows vehicle detection as a single switch bound to the "ipc_alarm_vehicle" data point. The
 * switch is offered only while the device supports that code and "motion_switch" reads true.
 * Toggling it publishes the new state through genCommonCallBack, which receives the caller's
 * handler.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * @Description 车辆侦测 {@link R.string.ipc_settings_vehicle_detection}
 */
class FuncVehicleDetection(val pushSuccessAction : Int, val pushFailAction : Int, iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera){

    override fun getId(): String {
        return "FuncVehicleDetection"
    }

    override fun getNameResId(): Int {
        return R.string.ipc_settings_vehicle_detection
    }

    override fun isSupport(): Boolean {
        // Comparing with == true turns a null camera or a null value into false, so the item stays
        // hidden.
        return mIThingSmartCamera?.querySupportByDPCode("ipc_alarm_vehicle") == true
                && mIThingSmartCamera?.queryValueByDPCode("motion_switch", Boolean::class.java) == true
    }

    override fun getDisplayableItemClassType(context: Context?
    ): MutableList<IDisplayableItem<Any>> {
        // A missing or non-true value shows the switch as off.
        val isOpen = mIThingSmartCamera.queryValueByDPCode(
            "ipc_alarm_vehicle", Boolean::class.java
        ) == true
        val mutableListOf = mutableListOf<IDisplayableItem<Any>>()
        // The item id is the plain getId(), so onOperate receives no value suffix. context must be
        // non-null here.
        mutableListOf.add((DelegateUtil.generateSwitchItem(
            id,
            context!!.getString(nameResId),
            NormaItem.LOCATE.MIDDLE,
            isOpen
        )))
        return mutableListOf
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // status is the switch's new position and is published directly as a boolean.
        mIThingSmartCamera?.publishDP("ipc_alarm_vehicle", status, genCommonCallBack(handler))
    }

    override fun getDescribe(context: Context?): String {
        return ""
    }

    override fun getCurrentValue(): Any {
        return ""
    }

}
