/*
 * Shows the ONVIF authentication method as a clickable settings row whose subtitle names the
 * current mode. getCurrentValue reads the mode from the manager, getDescribe maps it to a label,
 * and getDisplayableItemClassType puts the title and label into one row. onOperate publishes
 * nothing; it only posts the code passed in as msgWhat.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.mode.OnvifAuthenticationMode
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * msgWhat is chosen by whoever creates this object and is the only thing onOperate sends.
 */
class FuncOnvifAuthentication(
    private val msgWhat: Int,
    private val iThingSmartCamera: IThingMqttCameraDeviceManager?
) : DpFunc(iThingSmartCamera) {
    private val TAG = "FuncOnvifAuthentication"

    override fun dynamicTypeName(): String = "camerasetting_onvif_change_authentication"

    override fun getId(): String = TAG

    override fun getNameResId(): Int = R.string.ipc_settings_onvif_authentication

    override fun isSupport(): Boolean = iThingSmartCamera?.querySupportByDPCode("onvif_auth_method") ?: false

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        mHandler: Handler?
    ) {
        // Sent for every operate type and status value; a null handler makes the call do nothing.
        mHandler?.sendEmptyMessage(msgWhat)
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val mutableListOf = mutableListOf<IDisplayableItem<Any>>()
        // Must be called with a non-null context: the !! throws on null, while getDescribe on its
        // own tolerates null.
        val checkClickItem = DelegateUtil.generateCheckClickItem(
            id,
            context!!.getString(nameResId),
            getDescribe(context),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true,
            true
        )
        mutableListOf += checkClickItem
        return mutableListOf
    }

    /**
     * Only a value whose string form equals OnvifAuthenticationMode.WS.dpValue gets the WS label;
     * any other value falls through to the digest label.
     */
    override fun getDescribe(context: Context?): String = if (currentValue.toString() == OnvifAuthenticationMode.WS.dpValue) {
        context?.getString(R.string.ipc_settings_onvif_authentication_ws) ?: ""
    } else {
        context?.getString(R.string.ipc_settings_onvif_authentication_digest) ?: ""
    }

    override fun getCurrentValue(): Any {
        return iThingSmartCamera?.onvifAuthenticationMode ?:"0"
    }
}
