/*
 * Lists the sensitivity levels that the device schema allows for "collision_sensitive" as check
 * rows, and publishes the level the user picks. Each level value is turned into a 1-based index
 * into the low, mid and high labels. The row id is this func's id with the value appended, and
 * onOperate strips the id off again to get the value to publish. A null schema or range leaves
 * only the leading spacer in the list.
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

class FuncCollisionSensitiveCheck(iThingSmartCamera: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingSmartCamera) {
    override fun getId(): String {
        return "FuncCollisionSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getCurrentValue(): String? {
        return mIThingSmartCamera?.queryValueByDPCode("collision_sensitive", String::class.java)
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_alarm_sensitivity)
    }

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("collision_sensitive") ?: false
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<out IDisplayableItem<*>>? {
        val rangeArray= arrayListOf(
            context.getString(R.string.ipc_settings_status_low),
            context.getString(R.string.ipc_settings_status_mid),
            context.getString(R.string.ipc_settings_status_high)
        )
        val list = ArrayList<IDisplayableItem<*>>()

        list.add(SpaceItem())

        val range =
            mIThingSmartCamera?.querySchemaPropertyByDPCode(
                "collision_sensitive",
                EnumSchemaExBean::class.java
            )?.range?: return  list

        // A value outside 1..3, such as "0" or "4", fails the bounds check and gets no row. A
        // non-numeric value makes toInt throw; the exception is caught and printed, and the
        // remaining values are still processed.
        for (mode in range) {
            val modeValue= mode.toString()
            try {
                // enum values "1".."3" map to low/mid/high
                if(rangeArray.size>mode.toInt()-1&&mode.toInt()-1>=0){
                    val modeName = rangeArray[mode.toInt()-1]

                    // A row is checked when its value equals the stored string. currentValue
                    // queries the device again for each comparison.
                    list.add(
                        DelegateUtil.generateCheckItem(
                            id + modeValue,
                            modeName,
                            NormaItem.LOCATE.MIDDLE,
                            modeValue == currentValue
                        )
                    )
                }

            }catch (e:Exception){
                e.printStackTrace()
            }

        }
        return list
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Example: "FuncCollisionSensitiveCheck2" minus the func id gives "2". type and status are
        // ignored, so every id passed in is treated as a level row.
        val modeValue = id.substring(this.id.length, id.length)
        mIThingSmartCamera?.publishDP(
            "collision_sensitive",
            modeValue,
            object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(1203)
                }

                // A failed write sends no message, so the handler hears only about successful
                // writes.
                override fun onPublishDpsFail(code: String?, msg: String?) {
                }

            })
    }
}
