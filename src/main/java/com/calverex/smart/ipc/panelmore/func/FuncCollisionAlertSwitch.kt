/*
 * Shows the "ipc_collision_alert" data point as a single on/off switch row and publishes the
 * toggled state. The row id is the plain func id. onOperate ignores id and type and uses only
 * status as the new value.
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
import com.calverex.smart.ipc.camera.ui.R

class FuncCollisionAlertSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {
    override fun getId(): String = "FuncCollisionAlertSwitch"

    override fun getNameResId(): Int = 0

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("ipc_collision_alert")?:false
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<out IDisplayableItem<*>>? {
        val list=ArrayList<IDisplayableItem<*>>()
        list.add(DelegateUtil.generateSwitchItem(id,getDescribe(context),NormaItem.LOCATE.SINGLE,currentValue))
        return list
    }

    /**
     * Comparing to true turns a missing or null value into false, so the switch shows off when the
     * device has not reported the point.
     */
    public override fun getCurrentValue(): Boolean {
        return mIThingSmartCamera?.queryValueByDPCode("ipc_collision_alert", Boolean::class.java) == true
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_collision_alarm)
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        // On success, 1115 is sent before 1203. On failure only 1116 is sent, so 1203 never
        // follows a failed write.
        mIThingSmartCamera.publishDP("ipc_collision_alert", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler.sendEmptyMessage(1115)
                handler.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(code: String?, msg: String?) {
                handler.sendEmptyMessage(1116)
            }
        })
    }
}
