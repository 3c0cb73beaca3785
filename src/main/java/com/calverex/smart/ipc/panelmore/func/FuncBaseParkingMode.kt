/*
 * Defines the parking-mode entry of the more-settings panel. It is offered only when the camera
 * manager reports the "ipc_parking_video" DP code. It shows a single click row titled with the
 * parking-mode string and maps to the PARKING_MODE dynamic-setting name. The click message id goes
 * to DevFunc and is also exposed publicly together with the camera manager.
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
 * 停车状态监测
 */
class FuncBaseParkingMode(
    val mMsgClick: Int,
    val mThingCamera: IThingMqttCameraDeviceManager?
) : DevFunc(mMsgClick) {

    override fun isSupport(): Boolean {
        // The DP code checked here differs in wording from the entry name. Without a camera
        // manager the null result compares unequal to true, so the entry is unsupported.
        return mThingCamera?.querySupportByDPCode("ipc_parking_video") == true
    }

    override fun getNameResId(): Int {
        return R.string.parking_mode_setting
    }

    /**
     * Returns a newly allocated list with one middle-positioned click row. The row carries the
     * inherited id, the localized name, an empty subtitle and CHECK_STATUS.NONE.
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
        return DynamicSettingItemName.PARKING_MODE.getName()
    }
}
