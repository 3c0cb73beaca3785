/*
 * Builds a settings row for the "ipc_recording_time" data point. Its title is the
 * recording-duration describe string, and its subtitle is the current value looked up in
 * FuncSelectRecordingTime.rangeMap. Whether the row is offered follows the same motion-point rules
 * as the alarm-interval row, but checks "ipc_recording_time" instead. Clicking publishes nothing
 * and only posts message 1687 to the caller's handler.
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

class FuncMotionMonitorRecordingTime(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {
    override fun getNameResId(): Int {
        // Returns 0, so the row's title comes from getDescribe rather than from a name resource.
        return 0
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getId(): String {
        return "FuncMotionMonitorRecordingTime"
    }

    override fun getDescribe(context: Context?): String {
        return context?.getString(R.string.ipc_recording_duration) ?: ""
    }

    override fun isSupport(): Boolean {
        // If "ipc_alarm_ind" is supported, or "motion_switch" is unsupported, only support for
        // "ipc_recording_time" matters. Otherwise "motion_switch" must also currently read true. A
        // device that supports "motion_switch" but has it off therefore hides the row.
        val isMotionSwitchOpen = if (mIThingSmartCamera == null) {
            false
        } else if (mIThingSmartCamera.querySupportByDPCode("ipc_alarm_ind") || !mIThingSmartCamera.querySupportByDPCode("motion_switch")) {
            mIThingSmartCamera.querySupportByDPCode("ipc_recording_time")
        } else {
            mIThingSmartCamera.queryValueByDPCode("motion_switch", Boolean::class.java) == true && mIThingSmartCamera.querySupportByDPCode("ipc_recording_time")
        }
        return isMotionSwitchOpen
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val dataList = mutableListOf<IDisplayableItem<Any>>()
        var displayResult = ""
        // The value is read as a String and used as a rangeMap key. With a null camera or a null
        // value, no row is added and the list is empty.
        val ipcRecordingTime = mIThingSmartCamera?.queryValueByDPCode("ipc_recording_time", String::class.java)
        if (ipcRecordingTime != null) {
            // An unknown key keeps the subtitle empty but still adds the row. A known key shows
            // the mapped text followed by "s".
            if (ipcRecordingTime.let { FuncSelectRecordingTime.rangeMap.containsKey(it) }) {
                displayResult = FuncSelectRecordingTime.rangeMap[ipcRecordingTime] + "s"
            }
            dataList.add(
                DelegateUtil.generateCheckClickItem(id, getDescribe(context), displayResult, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true) as IDisplayableItem<Any>
            )
        }

        return dataList
    }

    /**
     * Only CLICK sends message 1687. Other operation types, the id and the status are ignored.
     */
    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler?.sendEmptyMessage(1687)
        }
    }

    override fun dynamicTypeName(): String {
        return "cameraSettingMonitor_monitorRecordingTimeItem"
    }

    companion object {
        const val TAG = "FuncMotionMonitorRecordingTime"
    }
}
