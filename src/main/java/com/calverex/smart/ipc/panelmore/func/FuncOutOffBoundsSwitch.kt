/*
 * Presents the device's out_off_bounds data point as one on/off switch row in a camera settings
 * list. isSupport shows the row only when the device reports that data point.
 * getDisplayableItemClassType builds a single switch labelled by getDescribe and set from
 * getCurrentValue. onOperate publishes the toggled value back to the device. The outcome reaches
 * the screen only as empty messages on the caller's Handler, so whoever owns that Handler decides
 * what to refresh or show.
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

class FuncOutOffBoundsSwitch(iThingSmartCamera: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingSmartCamera) {
    override fun getId(): String {
        return "FuncOutOffBoundsSwitch"
    }


    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Both checks are needed. A null manager gives false, and so does a device without the
        // data point, because the safe call yields null and null == true is false.
        return (this.mIThingSmartCamera != null
                && this.mIThingSmartCamera?.querySupportByDPCode("out_off_bounds") == true)
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val iDisplayableItemArrayList = mutableListOf<IDisplayableItem<*>>()
        // getCurrentValue is read once here, so the switch shows the state at build time and does
        // not follow later device changes until the list is rebuilt.
        val iDisplayableItem =
            DelegateUtil.generateSwitchItem(
                this.getId(),
                getDescribe(context),
                NormaItem.LOCATE.SINGLE,
                this.getCurrentValue()
            )
        iDisplayableItemArrayList.add(iDisplayableItem)
        return iDisplayableItemArrayList
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        handler: Handler
    ) {
        // id and type are ignored and status is published as the new boolean. On success the
        // Handler gets 1115 and then 1203, in that order. On failure it gets only 1116. Nothing is
        // sent before the device answers.
        this.mIThingSmartCamera.publishDP(
            "out_off_bounds",
            status,
            object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1115)
                    handler.sendEmptyMessage(1203)
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    handler.sendEmptyMessage(1116)
                }
            })
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_cross_line_detection_switch)
    }

    public override fun getCurrentValue(): Boolean {
        return if (this.mIThingSmartCamera != null) {
            // Any value other than true reads as off, including a missing or null value.
            mIThingSmartCamera?.queryValueByDPCode("out_off_bounds", Boolean::class.java) == true
        } else {
            false
        }
    }

}
