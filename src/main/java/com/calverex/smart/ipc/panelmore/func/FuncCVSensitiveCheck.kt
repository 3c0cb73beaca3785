/*
 * Builds the choice list for the CV motion-detection sensitivity DP "ipc_cv_sensitive" and writes
 * the chosen level back to the device. getDisplayableItemClassType reads the enum range from the
 * DP schema and turns each level 1 to 3 into a check row. Each row id is getId() followed by the
 * raw value, and the row is checked when that value equals getCurrentValue(). onOperate reverses
 * that id to recover the value and publishes it. A successful publish is reported to the caller's
 * handler as message 1203; a failed publish is ignored.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.uiview.adapter.item.CheckItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * CV 动检灵敏度
 */
class FuncCVSensitiveCheck(iThingSmartCamera: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingSmartCamera) {
    /**
     * Zero means no name resource; the label for this function comes from getDescribe.
     */
    override fun getNameResId() = 0
    override fun isSupport(): Boolean {
        return mIThingSmartCamera.querySupportByDPCode("ipc_cv_sensitive")
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {

        // The order matters: position 0/1/2 holds the low/mid/high label, matched to DP values
        // 1/2/3 below.
        val rangeArray = arrayListOf(
            context.getString(R.string.ipc_settings_status_low),
            context.getString(R.string.ipc_settings_status_mid),
            context.getString(R.string.ipc_settings_status_high),
        )
        val dataList: MutableList<IDisplayableItem<*>> = ArrayList()
        // The spacer is always first, so even with no schema range the caller gets a non-empty
        // list holding only the spacer.
        dataList.add(SpaceItem())

        val range = mIThingSmartCamera?.querySchemaPropertyByDPCode(
            "ipc_cv_sensitive",
            EnumSchemaExBean::class.java
        )?.range

        // A missing camera manager, schema or range all end here and return just the spacer.
        if (range == null) return dataList

        // Example: element "2" gives index 1, label "mid" and row id "FuncCVSensitiveCheck2". The
        // row is checked when getCurrentValue() returns "2". Values such as "0" or "4" fall
        // outside 0..2 and are skipped.
        for (element in range) {
            val value: String = element.toString()
            try {
                val size = rangeArray.size
                // 取值从 1 开始，对应 低/中/高
                val index = element.toInt() - 1
                if (index in 0..<size) {
                    val itemCheckItem: CheckItem = DelegateUtil.generateCheckItem(
                        id + value,
                        rangeArray[element.toInt() - 1],
                        NormaItem.LOCATE.MIDDLE,
                        value == currentValue
                    )
                    dataList.add(itemCheckItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dataList
    }

    override fun onOperate(
        id: String,
        operateType: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Strips the getId() prefix to recover the DP value, e.g. "FuncCVSensitiveCheck3" gives
        // "3". This relies on row ids being built as getId() + value in
        // getDisplayableItemClassType.
        val value = id.substring(getId().length, id.length)
        // The value is published as the string taken from the row id, the same form
        // getCurrentValue() reads back for the check comparison.
        mIThingSmartCamera?.publishDP("ipc_cv_sensitive",
            value, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(1203)
                }

                // Failures are swallowed, so the handler gets no message and the list keeps its
                // previous check state.
                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                }

            })
    }


    /**
     * This prefix is both prepended to every row id and removed in onOperate, so changing it
     * changes both sides together.
     */
    override fun getId() = "FuncCVSensitiveCheck"

    public override fun getDescribe(context: Context): String =
        context.getString(R.string.ipc_movement_event_sensitivity)

    /**
     * 获取当前值
     */
    public override fun getCurrentValue(): String? =
        mIThingSmartCamera?.queryValueByDPCode("ipc_cv_sensitive", String::class.java)
}
