/*
 * Adds the cross-line detection entry to the settings list as one clickable row and forwards
 * clicks to the Handler. isSupport decides whether the row appears. It looks at which
 * motion-related data points the device supports and at the current motion_switch value. The row
 * carries no state: getCurrentValue returns an empty string and the item's subtitle is empty.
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

class FuncOutOffBounds(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {

    companion object {
        const val TAG = "FuncOutOffBounds"
    }

    override fun getNameResId(): Int = 0

    override fun getCurrentValue(): Any = ""

    override fun getId(): String = TAG

    override fun getDescribe(context: Context?): String = context?.getString(R.string.ipc_cross_line_detection_switch) ?: ""

    override fun isSupport(): Boolean {
        // Example: a device that lacks ipc_alarm_ind but supports motion_switch, with
        // motion_switch off, hides the row even if out_off_bounds is supported; turning
        // motion_switch on shows it.
        mIThingSmartCamera?.apply {
            //支持 ipc_alarm_ind 或不支持 motion_switch 时，只看 out_off_bounds
            if (querySupportByDPCode("ipc_alarm_ind") || !querySupportByDPCode("motion_switch")) {
                return querySupportByDPCode("out_off_bounds")
            } else {
                //依赖于motion_switch dp开关
                return queryValueByDPCode("motion_switch", Boolean::class.java) == true
                        && querySupportByDPCode("out_off_bounds")
            }
        }

        // Reached only when mIThingSmartCamera is null, since both branches inside apply return.
        return false
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {

        return arrayListOf(
                DelegateUtil.generateCheckClickItem(
                        id,
                        getDescribe(context),
                        "",
                        NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE,
                        true
                ) as IDisplayableItem<Any>
        )
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, mHandler: Handler?) {
        // Only CLICK operations reach the handler, and other types and the status flag are
        // ignored; FuncOutOffBoundsSet posts the same 1689 code.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK
                && mHandler != null) {
            mHandler.sendEmptyMessage(1689)
        }
    }
}
