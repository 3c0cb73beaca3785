/*
 * Offers one clickable entry for the parking recording method, shown only when the device reports
 * the ipc_parking_select data point. The entry holds no value of its own: getCurrentValue is empty
 * and the row is built with check status NONE. A click publishes nothing to the device and is only
 * forwarded to the Handler as message 1687. Any further step is left to whoever receives that
 * message.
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

class FuncParkingSelect(iThingMqttCameraDeviceManager: IThingMqttCameraDeviceManager) :
    DpFunc(iThingMqttCameraDeviceManager) {


    override fun getNameResId(): Int {
        return 0
    }

    override fun getCurrentValue(): Any = ""

    /**
     * The id is the companion constant TAG, so other code can match this entry against
     * FuncParkingSelect.TAG.
     */
    override fun getId(): String = TAG

    override fun getDescribe(context: Context?): String {
        // A null context gives an empty label instead of throwing.
        return context?.getString(R.string.ipc_recording_method) ?: ""
    }


    override fun isSupport(): Boolean {
        return this.mIThingSmartCamera != null && this.mIThingSmartCamera.querySupportByDPCode(
                "ipc_parking_select")
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val iDisplayableItemArrayList = mutableListOf<IDisplayableItem<Any>>()
        // The list always holds exactly this one row, with an empty third string argument and no
        // check mark. Only its label comes from getDescribe.
        iDisplayableItemArrayList.add(
                DelegateUtil.generateCheckClickItem(
                        this.getId(),
                        getDescribe(context),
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

        // Only CLICK is forwarded; any other type, or a null handler, is ignored. id and status
        // are never read.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            if (handler != null) {
                handler.sendEmptyMessage(1687)
            }
        }
    }

    companion object {
        const val TAG: String = "FuncParkingSelect"
    }


}
