/*
 * Builds one settings row for the camera's "video_sensitivity" data point, and shows it only when
 * the device manager reports that point as supported. The row takes its title from the name
 * resource. Its subtitle comes from getDescribe, which maps the point's integer value to a
 * localized level label. Both are read again on every call to getDisplayableItemClassType, so the
 * row shows the value current at that call.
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
 * The camera manager may be null. In that case isSupport returns false and getDescribe returns an
 * empty string.
 */
class FuncEmergencyVideoSensitivity(msgClick: Int, private val mThingCamera: IThingMqttCameraDeviceManager?) : DevFunc(msgClick) {
    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList = ArrayList<IDisplayableItem<*>>()
        dataList.add(DelegateUtil.generateCheckClickItem(
            id,
            context.getString(nameResId),
            getDescribe(context),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE, true)
            as IDisplayableItem<*>)
        return dataList
    }

    override fun isSupport(): Boolean {
        mThingCamera?.let {
            return it.querySupportByDPCode("video_sensitivity")
        }
        return false
    }

    override fun getNameResId(): Int {
        return R.string.emergency_video_sensor_sensitivity
    }

    fun getDescribe(context: Context): String {
        // The array index is the device value: 0 gives low, 1 gives mid, 2 gives high and 3 gives
        // off.
        val showStringIDS =
            intArrayOf(R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_high, R.string.ipc_settings_status_off)
        val typeValue = mThingCamera?.queryValueByDPCode("video_sensitivity", Int::class.java)
        typeValue?.let {
            // Only values 0 to 3 pick a label. For example, 2 gives the "high" string. A null
            // value, a missing camera, or a value such as 4 or -1 leaves the subtitle empty.
            if (typeValue in 0 until showStringIDS.size) {
                return context.getString(showStringIDS[typeValue])
            }
        }
        return ""
    }

    override fun dynamicTypeName(): String {
        return DynamicSettingItemName.EMERGENCY_VIDEO_SENSITIVITY.getName()
    }
}
