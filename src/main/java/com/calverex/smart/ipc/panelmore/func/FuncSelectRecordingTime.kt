/*
 * Builds a single-choice list of recording durations from the "ipc_recording_time" enum data
 * point. It follows the same steps as FuncSelectAlarmInterval, using its own rangeMap and title
 * string. The schema's enum codes are filtered through rangeMap, and the code matching the current
 * value is checked. The choices are sorted by their seconds label, suffixed with "s", and placed
 * after a title item. isSupport checks only whether the device reports this data point.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.uiview.adapter.item.CheckItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.TitleItem
import com.calverex.smart.ipc.camera.ui.R

class FuncSelectRecordingTime constructor(iThingSmartCamera : IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {

    override fun getId(): String {
        return ID
    }

    protected override fun getDescribe(context: Context): String {
        return context.getString(nameResId)
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList<IDisplayableItem<*>>()
        // A null or empty current value returns an empty list, so neither the title nor any
        // choices appear.
        if (getCurrentValue() == null || TextUtils.isEmpty("" + getCurrentValue())) return dataList
        try {
            val titleItem: TitleItem = DelegateUtil.generateTitleItem(id, getDescribe(context))
            dataList.add(titleItem)
            val enumSchemaBean = mIThingSmartCamera?.querySchemaPropertyByDPCode(
                "ipc_recording_time",EnumSchemaExBean::class.java)
            // When the schema has no range, the list holds only the title.
            if (null == enumSchemaBean || null == enumSchemaBean.range) return dataList
            val tempList: MutableList<CheckItem> = ArrayList<CheckItem>()
            for (index in enumSchemaBean.range) {
                // Codes not in rangeMap are dropped, so a device code outside "0" to "7" is not
                // listed.
                val name: String = rangeMap.get(index) ?: continue
                val checkItem: CheckItem = DelegateUtil.generateCheckItem(
                        id + index,
                        name, NormaItem.LOCATE.MIDDLE, TextUtils.equals(index, getCurrentValue().toString()))
                tempList.add(checkItem)
            }
            if (tempList.size > 1) {
                // The sort uses the label, so code "7" (10 seconds) comes before code "0" (15
                // seconds).
                tempList.sortBy { it.title.toString().toInt() }
            }
            for (item in tempList) {
                // The "s" is appended only after sorting, because the sort parses the titles as
                // plain integers.
                item.title = "${item.title}s"
            }
            dataList.addAll(tempList)
        } catch (e: Exception) {
            // An exception keeps the partly built list, and the choices are never added, because
            // addAll runs last.
            e.printStackTrace()
        }
        return dataList
    }

    protected override fun getCurrentValue(): Any? {
        return mIThingSmartCamera?.queryValueByDPCode(
            "ipc_recording_time",
            String::class.java
        )
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler) {
        if (TextUtils.equals(id, ID)) {
        }
    }

    override fun getNameResId(): Int {
        return R.string.ipc_recording_duration_set
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode(
            "ipc_recording_time")
    }

    companion object {
        const val ID: String = "FuncSelectRecordingTime"
        /**
         * Enum code to seconds. Code "7" maps to 10, which is below the value for code "0".
         */
        val rangeMap: Map<String, String> = mapOf(
            "7" to "10",
            "0" to "15",
            "1" to "20",
            "2" to "30",
            "3" to "45",
            "4" to "60",
            "5" to "90",
            "6" to "120"
        )
    }
}
