/*
 * Shows the loop-recording setting as a single on/off switch and writes the user's choice back to
 * the camera's "record_loop" data point. isSupport decides whether the switch appears, based on
 * loop-recording support and, on devices that also have a recording switch, on that switch's
 * current value. getDisplayableItemClassType reads "record_loop" to set the switch's initial
 * state. onOperate publishes the new value and reports the outcome to the caller's Handler as
 * message codes.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * 循环录制开关
 */
class FuncSDCardRecordLoopSwitch : DpFunc {

    constructor(iThingSmartCamera: IThingMqttCameraDeviceManager) : super(iThingSmartCamera) {}

    override fun getId(): String {
        return "FuncSDCardRecordLoopSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    /**
     * Example: if "record_switch" is supported and reads false, the switch is hidden even when
     * "record_loop" is supported. Without "record_switch", support of "record_loop" alone decides.
     */
    override fun isSupport(): Boolean {
        val hasRecordLoop =
            mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode("record_loop")
        // 支持录制开关时，只有录制开关开启才显示循环录制
        return if (mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(
                "record_switch"
            )
        ) {
            val switch =
                mIThingSmartCamera.queryValueByDPCode("record_switch", Boolean::class.java)
            // A missing value for "record_switch" is treated as off, so the item stays hidden.
            if (switch == null) {
                false
            } else {
                switch && hasRecordLoop
            }

        } else {
            hasRecordLoop
        }
    }

    override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_settings_sd_record_loop)
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList<IDisplayableItem<*>>()
        // The "== true" comparison turns a null "record_loop" value into an unchecked switch.
        val swicthItem : SwitchItem = DelegateUtil.generateSwitchItem(
            id, getDescribe(context), NormaItem.LOCATE.SINGLE, mIThingSmartCamera.queryValueByDPCode(
                "record_loop", Boolean::class.java
            ) == true
        )
        dataList.add(swicthItem)
        return dataList
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    /**
     * The id and type arguments are not used, and the boolean status is published as is.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        mIThingSmartCamera.publishDP("record_loop",status , object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // Message 1203 is sent before the result message in both callbacks. The result
                // message is 1679 on success and 1680 on failure.
                handler.sendEmptyMessage(1203)
                handler.sendEmptyMessage(1679)
            }

            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                handler.sendEmptyMessage(1203)
                handler.sendEmptyMessage(1680)
            }

        })
    }


}
