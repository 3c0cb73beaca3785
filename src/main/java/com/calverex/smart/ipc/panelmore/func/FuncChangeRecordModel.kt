/*
 * Lets the user pick the camera's recording mode from the enum values that the device schema lists
 * for "record_mode", and writes the choice back. getDisplayableItemClassType builds a spacer, one
 * check row per labelled mode and, while mode "3" is active, a timing-setting row. Each row id is
 * this func's id with the mode value or tag appended. onOperate reverses that encoding to find the
 * mode to publish, or passes timing-setting clicks to the handler.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.camera.ui.R

class FuncChangeRecordModel(val context: Context, iThingSmartCamera: IThingMqttCameraDeviceManager?) :
    DpFunc(iThingSmartCamera) {
    /**
     * Labels are resolved once from the constructor context. Only "1", "2" and "3" have labels, so
     * any other schema value gets no row.
     */
    private val modeMap = mapOf(
        "1" to context.getString(R.string.ipc_sdcard_record_mode_event),
        "2" to context.getString(R.string.ipc_sdcard_record_mode_ctns),
        "3" to context.getString(R.string.ipc_record_mode_timing)
    )

    override fun isSupport(): Boolean {
        return mIThingSmartCamera?.querySupportByDPCode("record_mode") ?: false
    }

    override fun getId(): String {
        return "FuncChangeRecordModel"
    }

    override fun getNameResId(): Int {
        return 0
    }

    public override fun getCurrentValue(): Any? {
        return mIThingSmartCamera?.queryValueByDPCode("record_mode", String::class.java)
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val list = ArrayList<IDisplayableItem<*>>()
        list.add(SpaceItem())
        val range =
            mIThingSmartCamera?.querySchemaPropertyByDPCode(
                "record_mode",
                EnumSchemaExBean::class.java
            )?.range
        if (range != null) {
            for (mode in range) {
                // A schema value with no label is skipped rather than shown raw. currentValue
                // queries the device again on each pass, so a row is checked only when its value
                // equals the stored mode string.
                val modeName = modeMap[mode] ?: continue
                list.add(
                    DelegateUtil.generateCheckItem(
                        id + mode,
                        modeName,
                        NormaItem.LOCATE.MIDDLE,
                        mode == currentValue
                    )
                )
            }
        }
        // The timing-setting row exists only while the stored mode is "3", so switching to another
        // mode drops it on the next rebuild.
        if ("3" == currentValue) {
            list.add(
                DelegateUtil.generateCheckClickItem(
                    id + TAG_RECORD_MODE_TIMING_SETTING,
                    context.getString(R.string.ipc_record_mode_timing_setting),
                    "",
                    NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE,
                    true
                )
            )
        }
        return list
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_sdcard_record_mode_txt)
    }

    override fun onOperate(
        id: String,
        type: ICameraFunc.OPERATE_TYPE,
        status: Boolean,
        handler: Handler
    ) {
        // The suffix check must run first. The timing-setting id also starts with this.id, and
        // would otherwise be published as a mode value.
        if (id.endsWith(TAG_RECORD_MODE_TIMING_SETTING)) {
            handler.sendEmptyMessage(100)
        } else {
            // Example: "FuncChangeRecordModel2" minus the 21-character prefix
            // "FuncChangeRecordModel" gives "2".
            val value = id.substring(this.id.length, id.length)
            mIThingSmartCamera?.publishDP(
                "record_mode",
                value,
                object : IPublishDpsCallback {
                    // Success and failure send the same message, 1203, so the receiver cannot tell
                    // them apart by message code.
                    override fun onPublishDpsSuccess() {
                        handler.sendEmptyMessage(1203)
                    }

                    override fun onPublishDpsFail(code: String?, msg: String?) {
                        handler.sendEmptyMessage(1203)
                    }

                })
        }
    }

    companion object {
        const val TAG_RECORD_MODE_TIMING_SETTING = "record_mode_timing_setting"
    }
}
