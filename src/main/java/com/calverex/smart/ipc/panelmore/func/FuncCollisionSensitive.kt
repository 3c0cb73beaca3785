/*
 * Shows one clickable row, labelled with the alarm-sensitivity string, that only notifies the
 * handler when clicked and publishes nothing itself. It checks support against the same
 * "collision_sensitive" code that FuncCollisionSensitiveCheck uses to list and publish the levels.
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

class FuncCollisionSensitive( iThingSmartCamera: IThingMqttCameraDeviceManager):DpFunc(iThingSmartCamera) {

    companion object {
        const val TAG="FuncCollisionSensitive"
    }
    override fun getNameResId(): Int {
        return 0;
    }

    override fun getId(): String ="FuncCollisionSensitive"

    /**
     * This always returns an empty string. The row carries no current level, which matches its
     * check status being fixed to NONE.
     */
    override fun getCurrentValue(): Any {
        return ""
    }

    /**
     * A null context yields an empty label instead of throwing.
     */
    override fun getDescribe(context: Context?): String {
        return context?.getString(R.string.ipc_alarm_sensitivity)?:""
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("collision_sensitive")?:false
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<out IDisplayableItem<Any?>>? {
        val list= ArrayList<IDisplayableItem<Any?>>()
        list.add(DelegateUtil.generateCheckClickItem(
            this.id,
            this.getDescribe(context),
            "",
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        )
        return  list
    }

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {

        // Only CLICK sends 1687 to the handler. Other operate types do nothing, and so does a null
        // handler.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
           handler?.sendEmptyMessage(1687)
        }
    }
}
