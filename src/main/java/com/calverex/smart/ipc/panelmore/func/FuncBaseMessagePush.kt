/*
 * Defines the message-push settings entry of the more-settings panel. It is offered only when the
 * camera manager reports the "ipc_message_set" DP code. It renders as a single click row and maps
 * to the NOTIFICARION dynamic-setting name. Unlike the sibling entries, the camera manager is
 * private and the click message id is passed straight to DevFunc without being stored here.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import com.calverex.smart.camera.base.func.DevFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName

/**
 * 消息推送设置
 */
class FuncBaseMessagePush(
    mMsgClick: Int,
    private val mThingCamera: IThingMqttCameraDeviceManager?
) : DevFunc(mMsgClick) {

    override fun isSupport(): Boolean {
        // A null camera manager yields null from the safe call, which == true maps to false, so
        // the entry is treated as unsupported.
        return mThingCamera?.querySupportByDPCode("ipc_message_set") == true
    }

    override fun getNameResId(): Int {
        return R.string.ipc_message_push_setting
    }

    /**
     * Creates a fresh list holding one click row each time. Its id comes from DevFunc and its
     * title is resolved through getNameResId(), with an empty subtitle and no check state.
     */
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList()
        val item: IDisplayableItem<*> = DelegateUtil.generateCheckClickItem(
            id, context.getString(nameResId), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true
        )
        dataList.add(item)
        return dataList
    }

    // 动态设置中id
    override fun dynamicTypeName(): String {
        return DynamicSettingItemName.NOTIFICARION.getName()
    }
}
