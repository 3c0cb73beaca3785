/*
 * Declares a single settings row for the backup network feature, shown only when the device
 * supports the ipc_standby_network data point. The row is a click item titled from nameResId, with
 * an empty subtitle and no check status, and mMsgClick is passed to DevFunc.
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

class FuncBackupNetwork(
    val iThingSmartCamera: IThingMqttCameraDeviceManager,
    val mMsgClick: Int
) : DevFunc(mMsgClick) {
    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val dataList: MutableList<IDisplayableItem<Any>> = mutableListOf()
        // The !! throws if context is null, so callers must pass one.
        dataList.add(
            DelegateUtil.generateCheckClickItem(
                id,
                context!!.getString(nameResId),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true
            ) as IDisplayableItem<Any>
        )
        return dataList
    }

    override fun isSupport(): Boolean {
        return iThingSmartCamera.querySupportByDPCode("ipc_standby_network")
    }

    /**
     * The dynamic name comes from DynamicSettingItemName.BACKUP_NETWORK.
     */
    override fun dynamicTypeName(): String {
        return DynamicSettingItemName.BACKUP_NETWORK.getName()
    }

    override fun getNameResId(): Int = R.string.ipc_settings_backup_network
}
