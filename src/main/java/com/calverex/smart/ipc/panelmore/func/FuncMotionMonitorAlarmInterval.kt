/*
 * Builds a settings row for the "pir_alarm_interval" data point. Its title is the alarm-interval
 * describe string, and its subtitle is the current interval looked up in
 * FuncSelectAlarmInterval.rangeMap. Whether the row is offered depends on which motion-related
 * points the device supports and, in one case, on the motion switch being on. Clicking the row
 * publishes nothing. It only posts message 1688 to the caller's handler, and that handler decides
 * what follows.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

class FuncMotionMonitorAlarmInterval(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {
    override fun getNameResId(): Int {
        // Returns 0, so the row's title comes from getDescribe rather than from a name resource.
        return 0
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getId(): String {
        return "FuncMotionMonitorAlarmInterval"
    }

    override fun getDescribe(context: Context?): String {
        return context?.getString(R.string.ipc_alarm_interval_set) ?: ""
    }

    override fun isSupport(): Boolean {
        // If "ipc_alarm_ind" is supported, or "motion_switch" is not, only support for
        // "pir_alarm_interval" counts. Otherwise "motion_switch" must also currently be true. For
        // example, a device with "motion_switch" supported, no "ipc_alarm_ind", and the switch off
        // hides the row.
        val isMotionSwitchOpen = if (mIThingSmartCamera == null) {
            false
        } else if (mIThingSmartCamera.querySupportByDPCode("ipc_alarm_ind") || !mIThingSmartCamera.querySupportByDPCode("motion_switch")) {
            mIThingSmartCamera.querySupportByDPCode("pir_alarm_interval")
        } else {
            mIThingSmartCamera.queryValueByDPCode("motion_switch", Boolean::class.java) == true && mIThingSmartCamera.querySupportByDPCode("pir_alarm_interval")
        }
        return isMotionSwitchOpen
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val dataList = mutableListOf<IDisplayableItem<Any>>()
        var displayResult = ""
        // The value is read as a String and used as a key into rangeMap. The row is added only
        // when a value exists, so a null camera or null value returns an empty list.
        val pirAlarmInterval = mIThingSmartCamera?.queryValueByDPCode("pir_alarm_interval", String::class.java)
        if (pirAlarmInterval != null) {
            // A value missing from rangeMap still adds the row, but with an empty subtitle. A
            // known key gets the mapped text with "s" appended.
            if (pirAlarmInterval.let { FuncSelectAlarmInterval.rangeMap.containsKey(it) }) {
                displayResult = FuncSelectAlarmInterval.rangeMap[pirAlarmInterval] + "s"
            }
            dataList.add(
                DelegateUtil.generateCheckClickItem(id, getDescribe(context), displayResult, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true) as IDisplayableItem<Any>
            )
        }

        return dataList
    }

    /**
     * Only CLICK operations send anything. The id, status and other operation types are ignored.
     */
    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler?.sendEmptyMessage(1688)
        }
    }

    override fun dynamicTypeName(): String {
        return "cameraSettingMonitor_monitorAlarmIntervalItem"
    }
}
