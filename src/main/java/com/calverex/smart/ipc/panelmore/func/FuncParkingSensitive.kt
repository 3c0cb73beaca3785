/*
 * Provides one clickable settings entry for parking collision sensitivity, present only when the
 * device reports the parking_sensitive data point. It follows the same shape as FuncParkingSelect,
 * differing only in data point, label and message code. It stores no value and publishes nothing.
 * The row is drawn with check status NONE, and a click is passed to the Handler as message 1688
 * for the owning screen to act on.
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

class FuncParkingSensitive(iThingMqttCameraDeviceManager: IThingMqttCameraDeviceManager) : DpFunc(
    iThingMqttCameraDeviceManager) {
    override fun getNameResId(): Int {
        return 0
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getId(): String {
        // Returning the public TAG constant lets code elsewhere match this entry by
        // FuncParkingSensitive.TAG.
        return TAG
    }


    override fun getDescribe(context: Context?): String {
        // A null context gives an empty label instead of an exception.
        return context?.getString(R.string.parking_collision_event_sensitivity) ?: ""
    }


    override fun isSupport(): Boolean {
        // A null manager short-circuits to false before the data point is queried.
        return (this.mIThingSmartCamera != null
                && this.mIThingSmartCamera.querySupportByDPCode("parking_sensitive"))
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val iDisplayableItemArrayList =
            mutableListOf<IDisplayableItem<Any>>()
        // The list is always a single row labelled by getDescribe. The empty string and
        // CHECK_STATUS.NONE mean the row shows no value or check state of its own.
        iDisplayableItemArrayList.add(
            DelegateUtil.generateCheckClickItem(
                this.getId(),
                this.getDescribe(context),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true
            )
        )
        return iDisplayableItemArrayList
    }

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {

        // Only CLICK operations reach the Handler; other types, or a null handler, are dropped. id
        // and status are unused.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            if (handler != null) {
                handler.sendEmptyMessage(1688)
            }
        }
    }

    companion object {
        const val TAG: String = "FuncParkingSensitive"
    }
}
