/*
 * Builds a single-choice list of alarm intervals from the "pir_alarm_interval" enum data point.
 * The device schema supplies the allowed enum codes, rangeMap turns each code into a seconds
 * label, and the entry equal to the current value is checked. The list is a title followed by the
 * choices, which are sorted by their numeric label and given an "s" suffix. Support depends only
 * on the device reporting this data point.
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

class FuncSelectAlarmInterval constructor(iThingSmartCamera : IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {

    override fun getId(): String {
        return ID
    }

    protected override fun getDescribe(context: Context): String {
        return context.getString(nameResId)
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList<IDisplayableItem<*>>()
        // When the current value is null or empty, nothing is shown, not even the title.
        if (getCurrentValue() == null || TextUtils.isEmpty("" + getCurrentValue())) return dataList
        try {
            val titleItem: TitleItem = DelegateUtil.generateTitleItem(id, getDescribe(context))
            dataList.add(titleItem)
            val enumSchemaBean = mIThingSmartCamera?.querySchemaPropertyByDPCode(
                "pir_alarm_interval",EnumSchemaExBean::class.java)
            // If the schema or its range is missing, only the title is returned.
            if (null == enumSchemaBean || null == enumSchemaBean.range) return dataList
            val tempList: MutableList<CheckItem> = ArrayList<CheckItem>()
            for (index in enumSchemaBean.range) {
                // Enum codes that have no label in rangeMap are skipped rather than shown raw.
                val name: String = rangeMap.get(index) ?: continue
                val checkItem: CheckItem = DelegateUtil.generateCheckItem(
                        id + index,
                        name, NormaItem.LOCATE.MIDDLE, TextUtils.equals(index, getCurrentValue().toString()))
                tempList.add(checkItem)
            }
            if (tempList.size > 1) {
                // Items are sorted by the label's number, not by enum code. For example, codes
                // "1", "4" and "0" give labels "10", "5" and "0", which are shown in the order 0,
                // 5, 10.
                tempList.sortBy { it.title.toString().toInt() }
            }
            for (item in tempList) {
                // The suffix is added only after sorting, because toInt() cannot parse "5s".
                item.title = "${item.title}s"
            }
            dataList.addAll(tempList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dataList
    }

    protected override fun getCurrentValue(): Any? {
        return mIThingSmartCamera?.queryValueByDPCode(
            "pir_alarm_interval",
            String::class.java
        )
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler) {
    }

    override fun getNameResId(): Int {
        return R.string.ipc_settings_alarm_interval
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera != null && mIThingSmartCamera.querySupportByDPCode("pir_alarm_interval")
    }

    companion object {
        const val ID: String = "FuncSelectAlarmInterval"
        /**
         * Keys are device enum codes and values are second counts. Code "4" means 5, so the codes
         * do not follow the order of their values.
         */
        val rangeMap: Map<String, String> = mapOf(
            "0" to "0",
            "4" to "5",
            "1" to "10",
            "2" to "30",
            "3" to "60"
        )
    }
}
