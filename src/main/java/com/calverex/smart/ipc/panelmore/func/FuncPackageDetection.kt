/*
 * Models a package detection switch whose support and on/off state are set from outside through
 * two public flags rather than read from the device. The row is a switch built from isOpen.
 * Toggling it publishes nothing: onOperate forwards the new state to the Handler in a message
 * whose what is the msgClick code given at construction. Whoever handles that message does the
 * actual change. Both flags default to false, so they must be set before the list is built.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

class FuncPackageDetection(val msgClick: Int, iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {


    /**
     * isSupport returns this as-is.
     */
    var isSuuport: Boolean = false

    /**
     * Read only when the switch item is built, so a later change shows only after the list is
     * rebuilt.
     */
    var isOpen: Boolean = false


    override fun getNameResId(): Int {
        return R.string.ipc_settings_package_detection
    }


    override fun getId(): String {
        return "FuncPackageDetection"
    }

    override fun isSupport(): Boolean {
        return (
            isSuuport
        )
    }


    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<*>?> {
        val iDisplayableItemArrayList = ArrayList<IDisplayableItem<*>?>()

        // context must not be null, because the !! makes a null context throw here.
        val iDisplayableItem = DelegateUtil.generateSwitchItem(this.getId(),
            context!!.getString(this.getNameResId()),
            NormaItem.LOCATE.MIDDLE,
            isOpen)
        iDisplayableItemArrayList.add(iDisplayableItem)
        return iDisplayableItemArrayList
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // Only SWITCH operations are forwarded; any other type, or a null handler, is ignored. The
        // new state travels boxed in msg.obj so the receiver can read it back as a Boolean.
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH) {
            val msg = Message.obtain()
            msg.what = msgClick
            msg.obj = status
            if (handler != null) {
                handler.sendMessage(msg)
            }
        }
    }

    override fun getDescribe(context: Context?): String {
        return ""
    }

    override fun getCurrentValue(): Any {
        return ""
    }

}
