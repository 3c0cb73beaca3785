/*
 * Builds a single switch row for the parking monitoring dp and writes a toggle straight back to
 * the camera. isSupport and getCurrentValue both query ipc_parking_video, so the row appears only
 * on cameras with that dp and shows the stored value each time the list is built. onOperate
 * publishes the new state and posts message 1203 once the publish ends.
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

/**
 * The parking monitoring switch of a dashboard camera (dp ipc_parking_video); the parking mode's
 * other rows show only while it is on.
 */
class FuncParkingVideoSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {
    override fun getId(): String = "FuncParkingVideoSwitch"

    override fun getNameResId(): Int = R.string.ipc_parking_mode_switch

    override fun isSupport(): Boolean {
        // A null camera gives false through the elvis operator, hiding the row.
        return mIThingSmartCamera?.querySupportByDPCode("ipc_parking_video") ?: false
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<out IDisplayableItem<*>>? {
        val list = ArrayList<IDisplayableItem<*>>()
        list.add(DelegateUtil.generateSwitchItem(id, getDescribe(context), NormaItem.LOCATE.SINGLE, currentValue))
        return list
    }

    public override fun getCurrentValue(): Boolean {
        // Comparing with true maps a null camera or an unknown value to off.
        return mIThingSmartCamera?.queryValueByDPCode("ipc_parking_video", Boolean::class.java) == true
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_parking_mode_switch)
    }

    /**
     * Every operate type publishes, and success and failure post the same message 1203, so the
     * handler learns that the publish ended but not how.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        mIThingSmartCamera.publishDP("ipc_parking_video", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(code: String?, msg: String?) {
                handler.sendEmptyMessage(1203)
            }
        })
    }
}
