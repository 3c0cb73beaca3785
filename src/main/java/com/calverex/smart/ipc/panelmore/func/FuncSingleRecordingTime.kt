/*
 * Offers the device's "recording_time" data point as a list of check items and publishes whichever
 * one the user picks. getDisplayableItemClassType reads the enum range from the DP schema, maps
 * each entry to one of three minute labels and marks the entry equal to getCurrentValue as
 * checked. Each item id is getId() with the range value appended, and onOperate strips that prefix
 * again to get the value to publish. The list always starts with a spacer item.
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
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.camera.ui.R

class FuncSingleRecordingTime(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {

    override fun getId(): String {
        return "FuncSingleRecordingTime"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Support depends only on the device reporting the "recording_time" code.
        return mIThingSmartCamera.querySupportByDPCode("recording_time")
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        val rangeArray = arrayListOf<String>()
        rangeArray.add(context.getString(R.string.ipc_time_1_minute))
        rangeArray.add(context.getString(R.string.ipc_time_2_minutes))
        rangeArray.add(context.getString(R.string.ipc_time_3_minutes))
        val dataList = mutableListOf<IDisplayableItem<*>>()
        dataList.add(SpaceItem())
        // If there is no camera, no schema or no range, the method returns only the spacer item.
        val querySchemaPropertyByDPCode = mIThingSmartCamera?.querySchemaPropertyByDPCode("recording_time", EnumSchemaExBean::class.java)
        val rangeList: List<String>? = querySchemaPropertyByDPCode?.range
        if (rangeList == null) {
            return dataList
        }
        // For example, range "2" gives index 1, the label ipc_time_2_minutes and the id
        // "FuncSingleRecordingTime2". Range "5" gives index 4, which is outside 0 until 3, so it
        // is skipped. A non-numeric entry makes toInt throw, and the catch skips it.
        for (range in rangeList) {
            val value = range.toString()
            try {
                // range values are 1-based minutes; skip those without a label
                if (range.toInt() - 1 in 0 until rangeArray.size) {
                    dataList.add(
                        DelegateUtil.generateCheckItem(
                            getId() + value,
                            rangeArray[range.toInt() - 1],
                            NormaItem.LOCATE.MIDDLE,
                            value == getCurrentValue()
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dataList
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Expects an id built by getDisplayableItemClassType. For example,
        // "FuncSingleRecordingTime3" yields "3", the same string form as the schema range entries.
        val value = id.substring(getId().length, id.length)
        mIThingSmartCamera?.publishDP("recording_time", value,object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // notify the settings page that the value was published
                handler?.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }

        })
    }

    override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_single_recording_time)
    }

    /**
     * The string returned here is compared with each range value to decide which item is shown
     * checked.
     */
    override fun getCurrentValue(): String? {
        return mIThingSmartCamera?.queryValueByDPCode("recording_time", String::class.java)
    }
}
