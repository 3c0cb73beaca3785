/*
 * Exposes the doorbell_pir_switch data point as a single on/off switch row in the camera settings
 * list and publishes the user's choice back to the device. getDisplayableItemClassType builds the
 * row from getCurrentValue and flags it when the device has not yet synchronized the point.
 * onOperate sends the new state and reports the outcome to the caller's Handler. Every call goes
 * through mIThingSmartCamera from DpFunc; when it is null the class reports unsupported, shows the
 * switch off and publishes nothing.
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

class FuncMsgPirSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {
    override fun getId(): String = "FuncMsgPirSwitch"

    override fun getNameResId(): Int = 0

    override fun isSupport(): Boolean = mIThingSmartCamera?.querySupportByDPCode("doorbell_pir_switch") ?: false

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val list = mutableListOf<IDisplayableItem<*>>()

        val switchItem = DelegateUtil.generateSwitchItem(
            id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            currentValue == true
        )
        // Marks the row when the device has not yet confirmed the point; a null manager counts as
        // synchronized.
        switchItem.isNotSynchronized =
            mIThingSmartCamera?.isNotDPSynchronized("doorbell_pir_switch") ?: false
        list += switchItem
        return list
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        mHandler: Handler?
    ) {
        // Publishes status on every call, whatever id or type is; with a null manager neither
        // handler message is sent.
        mIThingSmartCamera?.publishDP("doorbell_pir_switch", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mHandler?.sendEmptyMessage(1678)
                // Checked again after a successful publish: if the point is still unsynchronized,
                // the wake-up reminder toast is shown in addition to the 1678 message.
                if (mIThingSmartCamera?.isNotDPSynchronized("doorbell_pir_switch") == true) {
                    CameraToastUtil.showToast(
                        AppUtils.getContext(),
                        AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder)
                    )
                }
            }

            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                mHandler?.sendEmptyMessage(1680)
            }

        })

    }

    public override fun getDescribe(context: Context): String = context.getString(R.string.ipc_pir_switch)

    /**
     * Comparing with == true turns a null or missing value into false, so the switch never
     * receives a null state.
     */
    public override fun getCurrentValue(): Any = mIThingSmartCamera?.queryValueByDPCode("doorbell_pir_switch", Boolean::class.java) == true
}
