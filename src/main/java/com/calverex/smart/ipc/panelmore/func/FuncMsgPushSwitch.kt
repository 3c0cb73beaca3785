/*
 * Applies the same switch pattern to the ipc_doorbell_push data point. isSupport gates the row,
 * getDisplayableItemClassType builds one switch, and onOperate publishes the toggled value. After
 * the publish it posts 1678 or 1680 to the Handler, plus a reminder toast when the point is still
 * unsynchronized after success. Unlike FuncMsgPirSwitch, the row state is read from the data point
 * directly inside the item builder rather than through getCurrentValue, which returns an empty
 * string here.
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

class FuncMsgPushSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {
    override fun getId(): String = "FuncMsgPushSwitch"

    override fun getNameResId(): Int = 0

    override fun isSupport(): Boolean = mIThingSmartCamera?.querySupportByDPCode("ipc_doorbell_push") ?: false

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val list = mutableListOf<IDisplayableItem<*>>()

        // A null manager and a null or absent value both leave the switch off, because only an
        // exact true passes the == true test.
        val switchItem = DelegateUtil.generateSwitchItem(id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE,
            mIThingSmartCamera?.queryValueByDPCode("ipc_doorbell_push", Boolean::class.java) == true
        )
        switchItem.isNotSynchronized = mIThingSmartCamera?.isNotDPSynchronized("ipc_doorbell_push") ?: false
        list += switchItem
        return list
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        mHandler: Handler?
    ) {
        // The id and type arguments are ignored and every call publishes status; nothing reaches
        // the handler when the manager is null.
        mIThingSmartCamera?.publishDP("ipc_doorbell_push", status, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mHandler?.sendEmptyMessage(1678)

                if (mIThingSmartCamera?.isNotDPSynchronized("ipc_doorbell_push") == true) {
                    CameraToastUtil.showToast(
                        AppUtils.getContext(),
                        AppUtils.getContext().resources.getString(R.string.ipc_wake_up_reminder)
                    )
                }
            }

            // errorCode and errorMsg are dropped, so the handler only learns that the publish
            // failed.
            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                mHandler?.sendEmptyMessage(1680)
            }

        })

    }

    public override fun getDescribe(context: Context): String = context.getString(R.string.ipc_bell_push)

    public override fun getCurrentValue(): Any = ""
}
