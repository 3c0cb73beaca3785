/*
 * Offers the ipc_auto_lock_screen enum as a list of timeout choices and writes the chosen one back
 * to the device. getDisplayableItemClassType emits a title row followed by one check row per
 * schema range value. Each row is labelled by formatTime and checked when it equals
 * getCurrentValue. onOperate recovers the value from the row id and publishes it, and only a
 * successful publish notifies the handler with message 1203.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

class FuncAutoLockScreen(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {

    override fun getId(): String {
        return "FuncAutoLockScreen"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("ipc_auto_lock_screen") == true
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val dataList = mutableListOf<IDisplayableItem<*>>()
        dataList.add(
            DelegateUtil.generateTitleItem(id,
            context.getString(R.string.ipc_auto_lock_screen_tips))
        )

        val range = mIThingSmartCamera?.querySchemaPropertyByDPCode(
            "ipc_auto_lock_screen", EnumSchemaExBean::class.java)?.range
        // Without a schema range the list holds just the title row.
        if (range == null) {
            return dataList
        }
        range.forEach {
            val number = it.toString()
            // A range value that is not a whole number makes toInt throw; that entry is skipped
            // and the remaining values still get rows.
            try {
                dataList.add(
                    DelegateUtil.generateCheckItem(
                        id + number, formatTime(context, it.toInt()), NormaItem.LOCATE.MIDDLE,
                        number == currentValue
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return dataList
    }

    /**
     * Splits seconds into hour, minute and second parts and leaves out zero parts, each number
     * followed by its unit string. For example, 3725 gives 1 hour 2 minutes 5 seconds, 3605 gives
     * 1 hour 5 seconds and 90 gives 1 minute 30 seconds. Zero or a negative value yields the never
     * string.
     */
    private fun formatTime(context: Context, seconds: Int): String {
        var resultString = ""
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        var minute = ""
        if (minutes > 0) {
            minute = minutes.toString() + context.getString(R.string.ipc_auto_lock_screen_time_unit_minute)
        }

        var second = ""
        if (remainingSeconds > 0) {
            second = remainingSeconds.toString() + context.getString(R.string.ipc_auto_lock_screen_time_unit_second)
        }

        resultString = if (hours > 0) {
            hours.toString() + context.getString(R.string.ipc_auto_lock_screen_time_unit_hour) + minute + second
        } else if (minutes > 0) {
            minutes.toString() + context.getString(R.string.ipc_auto_lock_screen_time_unit_minute) + second
        } else if (remainingSeconds > 0) {
            remainingSeconds.toString() + context.getString(R.string.ipc_auto_lock_screen_time_unit_second)
        } else {
            context.getString(R.string.ipc_auto_lock_screen_never)
        }
        return resultString
    }

    override fun getDescribe(context: Context): String {
        return ""
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // Removes the func id prefix, so FuncAutoLockScreen60 publishes 60; the operate type and
        // status are not used.
        val currentId = id.substring(this.id.length, id.length)
        mIThingSmartCamera?.publishDP("ipc_auto_lock_screen", currentId,
            object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(1203)
                }

                // A failed publish sends nothing, so the handler gets no message.
                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                }

            })
    }

    override fun getCurrentValue(): String? {
        return mIThingSmartCamera?.queryValueByDPCode("ipc_auto_lock_screen", String::class.java)
    }
}
