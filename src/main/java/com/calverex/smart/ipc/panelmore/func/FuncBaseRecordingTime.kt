/*
 * Defines the single-recording-duration entry of the more-settings panel. It is offered only when
 * the camera manager reports the "recording_time" DP code. It shows one click row with the
 * recording-time title and maps to the RECORDING_TIME dynamic-setting name. The click message id
 * is passed to DevFunc and also stored publicly beside the camera manager.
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
 * 录像时长
 */
class FuncBaseRecordingTime(
    val mMsgClick: Int,
    val mThingCamera: IThingMqttCameraDeviceManager?
) : DevFunc(mMsgClick) {

    override fun isSupport(): Boolean {
        // If the camera manager is null, the safe call returns null and the comparison with true
        // yields false, hiding the entry.
        return mThingCamera?.querySupportByDPCode("recording_time") == true
    }

    override fun getNameResId(): Int {
        return R.string.ipc_single_recording_time
    }

    /**
     * Produces a fresh one-element list. The row id is inherited from DevFunc and the title comes
     * from getNameResId(); the subtitle is empty and the check status is NONE.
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
        return DynamicSettingItemName.RECORDING_TIME.getName()
    }
}
