/*
 * Shows the "ipc_doorbell_message" data point as a single switch row. When the row is toggled, the
 * switch's new state is published to the device. Success posts 1678 to the handler and may show a
 * wake-up reminder if the point is still unsynchronized. Failure posts 1680.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.ipc.camera.ui.R

class FuncMsgNotificationSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {
    override fun getId(): String {
        return "FuncMsgNotificationSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("ipc_doorbell_message") ?: false
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList = ArrayList<IDisplayableItem<*>>()
        // The switch is on only when the device value is exactly true. A missing camera, a null
        // value or false all show it off.
        dataList.add(DelegateUtil.generateSwitchItem(
            id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            mIThingSmartCamera?.queryValueByDPCode(
                "ipc_doorbell_message",
                Boolean::class.java
            ) == true
        )
        // 不同步时显示设备UI
        .apply {
            // The row is flagged as not synchronized only when a camera exists and reports this
            // point as unsynchronized.
            setNotSynchronized(mIThingSmartCamera != null
                    && mIThingSmartCamera.isNotDPSynchronized(
                "ipc_doorbell_message"
            ))
        })
        return dataList
    }

    override fun onOperate(
        id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler?
    ) {
        // The status argument is published unchanged as the new Boolean value. The id and the
        // operation type are not checked.
        mIThingSmartCamera?.publishDP(
            "ipc_doorbell_message",
            status,
            object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(1678)
                    // The publish succeeded, but if the device still reports the point as
                    // unsynchronized, a wake-up reminder toast is shown.
                    if (mIThingSmartCamera != null && mIThingSmartCamera.isNotDPSynchronized("ipc_doorbell_message")) {
                        CameraToastUtil.showToast(
                            AppUtils.getContext(), AppUtils.getContext().resources.getString(
                                R.string.ipc_wake_up_reminder
                            )
                        )
                    }
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    // On failure the handler receives 1680. The error code and message are not
                    // used.
                    handler?.sendEmptyMessage(1680)
                }
            }
        )
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_notification)
    }

    /**
     * Always returns a Boolean: true only when the device value is true, and false when the camera
     * or the value is missing.
     */
    public override fun getCurrentValue(): Any {
        return mIThingSmartCamera?.queryValueByDPCode(
            "ipc_doorbell_message",
            Boolean::class.java
        ) == true
    }
}
