/*
 * Defines the collision-alert entry of the more-settings panel. It is offered only when the camera
 * manager reports the "ipc_collision_alert" DP code. It renders as a single click row titled with
 * its name string and maps to the COLLISION_ALERT dynamic-setting name. The click message id is
 * handed to DevFunc and also kept as a public property, next to the camera manager.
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
 * 碰撞侦测
 */
class FuncBaseCollisionAlert(
    val mMsgClick: Int,
    val mThingCamera: IThingMqttCameraDeviceManager?
) : DevFunc(mMsgClick) {
    override fun isSupport(): Boolean {
        // The safe call plus == true turns a missing camera manager into false, so with no manager
        // the row is hidden rather than throwing.
        return mThingCamera?.querySupportByDPCode("ipc_collision_alert") == true
    }

    override fun getNameResId(): Int {
        return R.string.ipc_collision_alarm
    }

    /**
     * Builds a new one-row list on every call. The row id is the inherited DevFunc id, the title
     * is the string from getNameResId(), and there is an empty subtitle, a middle position and no
     * check mark.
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
        return DynamicSettingItemName.COLLISION_ALERT.getName()
    }
}
