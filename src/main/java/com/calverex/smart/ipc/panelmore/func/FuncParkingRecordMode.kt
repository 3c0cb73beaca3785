/*
 * Turns the ipc_parking_select enum data point into a group of check rows, one per recording
 * method the device schema allows, headed by a spacer. getDisplayableItemClassType reads the enum
 * range from the schema and maps each numeric value to one of three localized labels. It checks
 * the row whose value equals the current data point string. Each row id is getId() with the enum
 * value appended, and onOperate strips that prefix to recover the value to publish. The label list
 * must stay in step with the range, because values outside 1 to 3 get no row.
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

class FuncParkingRecordMode(iThingMqttCameraDeviceManager: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingMqttCameraDeviceManager) {
    override fun getId(): String {
        return "FuncParkingRecordMode"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        return this.mIThingSmartCamera.querySupportByDPCode("ipc_parking_select") == true;
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val resid = arrayListOf(
            context.getString(R.string.ipc_collision_video),
            context.getString(R.string.ipc_collision_motion_detection_video),
            context.getString(R.string.ipc_time_lapse_video)
        )
        val iDisplayableItems = arrayListOf<IDisplayableItem<*>>()
        iDisplayableItems.add(SpaceItem())
        // If the manager or the schema range is missing, the Elvis return hands back a list
        // holding only the spacer.
        val range = this.mIThingSmartCamera?.querySchemaPropertyByDPCode(
            "ipc_parking_select",
            EnumSchemaExBean::class.java
        )?.range
            ?: return iDisplayableItems
        range.forEach { item ->
            val index = item.toString()
            try {
                // range values are 1-based positions in the label list
                if (Integer.parseInt(item) - 1 in 0 until resid.size) {
                    // The row is checked when its value string equals the current value. For
                    // example, id FuncParkingRecordMode2 is checked when the data point holds "2".
                    // getCurrentValue is queried again for every row.
                    val iDisplayableItem = DelegateUtil.generateCheckItem(this.getId() + index,
                        resid.get(Integer.parseInt(item) - 1), NormaItem.LOCATE.MIDDLE, index.equals(this.getCurrentValue()))
                    iDisplayableItems.add(iDisplayableItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return iDisplayableItems
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?) {
        // For id FuncParkingRecordMode3 this yields "3", which is published as a string, the same
        // form getCurrentValue reads back. type and status are not used.
        val index = id.substring(this.getId().length, id.length)
        mIThingSmartCamera?.publishDP("ipc_parking_select", index, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                // The Handler hears only about a successful publish, as message 1203.
                handler?.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }

        })

    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_recording_method)
    }

    public override fun getCurrentValue(): String? {
        return this.mIThingSmartCamera?.queryValueByDPCode("ipc_parking_select", String::class.java)
    }
}
