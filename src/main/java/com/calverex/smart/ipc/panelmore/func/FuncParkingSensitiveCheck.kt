/*
 * Lists the allowed parking collision sensitivity levels as check rows under a spacer, driven by
 * the parking_sensitive enum schema, and writes the chosen level back to the device.
 * getDisplayableItemClassType maps each numeric enum value to a low, mid or high label. It checks
 * the row whose value equals the data point's current string value. Row ids are getId() followed
 * by the enum value, and onOperate relies on that to slice out the value it publishes. A
 * successful write is reported to the Handler with message 1203.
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

class FuncParkingSensitiveCheck(iThingMqttCameraDeviceManager: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingMqttCameraDeviceManager) {

    override fun getId(): String {
        return "FuncParkingSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // Comparing to true means a null answer reads as unsupported.
        return this.mIThingSmartCamera.querySupportByDPCode("parking_sensitive") == true;
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        // Order matters: position 0 is low, 1 is mid and 2 is high, and enum value n selects
        // position n - 1.
        val resid =
            arrayListOf(
                context.getString(R.string.ipc_settings_status_low),
                context.getString(R.string.ipc_settings_status_mid),
                context.getString(R.string.ipc_settings_status_high)
            )
        val iDisplayableItems = arrayListOf<IDisplayableItem<*>>()
        iDisplayableItems.add(SpaceItem())
        // Without a manager or a schema range, the Elvis return gives back a list holding only the
        // spacer.
        val range = this.mIThingSmartCamera?.querySchemaPropertyByDPCode(
            "parking_sensitive",
            EnumSchemaExBean::class.java
        )?.range
            ?: return iDisplayableItems
        range.forEach { item ->
            val index = item.toString()
            try {
                // range values are 1-based positions in the label list
                if (Integer.parseInt(item) - 1 in 0 until resid.size) {
                    // getCurrentValue runs once per row, so each row does its own query of the
                    // data point.
                    val iDisplayableItem = DelegateUtil.generateCheckItem(
                        this.getId() + index,
                        resid.get(Integer.parseInt(item) - 1),
                        NormaItem.LOCATE.MIDDLE,
                        index.equals(this.getCurrentValue())
                    )
                    iDisplayableItems.add(iDisplayableItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return iDisplayableItems
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // The id must start with getId(), so FuncParkingSensitiveCheck1 yields "1". An id shorter
        // than the prefix makes substring throw.
        val index = id.substring(this.getId().length, id.length)
        // The level is published as a string, the same type getCurrentValue reads back, so
        // published values and later row comparisons use the same form. type and status are not
        // used.
        mIThingSmartCamera?.publishDP("parking_sensitive", index, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler?.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
            }

        })
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.parking_collision_event_sensitivity)
    }

    public override fun getCurrentValue(): String? {
        // Returns null when the manager is null or no value is reported, and then no row is
        // checked.
        return this.mIThingSmartCamera?.queryValueByDPCode("parking_sensitive", String::class.java)
    }
}
