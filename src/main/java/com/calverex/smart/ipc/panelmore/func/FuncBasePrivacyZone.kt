/*
 * Defines the privacy-zone entry of the more-settings panel. It is offered only when the camera
 * manager reports the "ipc_privacy_zone" DP code. It renders as one click row titled with its name
 * string and maps to the PRIVACY_ZONE dynamic-setting name. The click message id is given to
 * DevFunc and also kept, with the camera manager, as a public property.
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
 * 隐私区域设置功能
 */
class FuncBasePrivacyZone(
    val mMsgClick: Int,
    val mThingCamera: IThingMqttCameraDeviceManager?
) : DevFunc(mMsgClick) {

    override fun getNameResId(): Int {
        return R.string.ipc_privacy_zone_set
    }

    /**
     * Because of the safe call, a null camera manager gives null, and == true turns that into
     * false, so the row is not offered.
     */
    override fun isSupport(): Boolean {
        return mThingCamera?.querySupportByDPCode("ipc_privacy_zone") == true
    }

    /**
     * Each call allocates a new list with exactly one click row. It uses the DevFunc id as the row
     * id and the string from getNameResId() as the title, with an empty subtitle and no check
     * mark.
     */
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList()
        val item: IDisplayableItem<*> = DelegateUtil.generateCheckClickItem(
            id,
            context.getString(nameResId),
            "",
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )
        dataList.add(item)

        return dataList
    }

    // 动态设置中id
    override fun dynamicTypeName(): String {
        return DynamicSettingItemName.PRIVACY_ZONE.getName()
    }
}
