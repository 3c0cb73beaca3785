/*
 * Adds the cross-line detection area entry as one clickable row labelled with a modify hint, and
 * forwards clicks to the Handler. Whether it appears depends only on device support for
 * out_off_bounds_set, without the motion_switch checks that FuncOutOffBounds applies. It holds no
 * value of its own.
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

class FuncOutOffBoundsSet(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {

    companion object {
        const val TAG = "FuncOutOffBoundsSet"
    }

    override fun getNameResId(): Int = 0

    override fun getCurrentValue(): Any = ""

    override fun getId(): String = TAG

    override fun getDescribe(context: Context?): String = context?.getString(R.string.ipc_cross_line_detection_area) ?: ""

    override fun isSupport(): Boolean {

        mIThingSmartCamera?.apply {
            // Returns from isSupport directly inside apply, so the false below is reached only
            // with a null manager.
            return querySupportByDPCode("out_off_bounds_set")
        }

        return false
    }

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {

        return arrayListOf(
                DelegateUtil.generateCheckClickItem(
                        id,
                        getDescribe(context),
                        context?.getString(R.string.ipc_modify),
                        NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE,
                        true
                ) as IDisplayableItem<Any>
        )
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, mHandler: Handler?) {
        // Other operate types and the status flag are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK
                && mHandler != null) {
            mHandler.sendEmptyMessage(1689)
        }
    }
}
