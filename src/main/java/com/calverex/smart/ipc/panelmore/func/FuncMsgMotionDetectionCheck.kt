/*
 * Shows the "doorbell_sensitivity" data point as a leading spacer followed by one check row per
 * level. The levels come from the point's enum schema range, and only levels that have a label get
 * a row. Each row id is this func's id followed by the level value. onOperate strips that prefix
 * again and publishes the remaining text as the new value. After a successful publish, the handler
 * gets message 1678, and a wake-up reminder toast appears if the point is still reported as not
 * synchronized.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.ipc.camera.ui.R

class FuncMsgMotionDetectionCheck(iThingSmartCamera: IThingMqttCameraDeviceManager?) : DpFunc(iThingSmartCamera) {

    override fun getId(): String {
        // Serves as the prefix of every row id. onOperate cuts it off by length, so both sides
        // stay consistent as long as they use this value.
        return "FuncCollisionSensitiveCheck"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        return  mIThingSmartCamera?.querySupportByDPCode("doorbell_sensitivity") == true
    }

    override fun getDisplayableItemClassType(context: Context): MutableList<IDisplayableItem<*>> {
        // Only schema levels "1", "2" and "3" have labels. Any other range entry produces no row.
        val rangeMap  = mapOf(
            "1" to context.getString(R.string.ipc_settings_status_low),
            "2" to context.getString(R.string.ipc_settings_status_mid),
            "3" to context.getString(R.string.ipc_settings_status_high),
        )
        val dataList = ArrayList<IDisplayableItem<*>>()
        dataList.add(SpaceItem())
        // If the camera is null, or the schema has no range, only the spacer is returned.
        val bean = mIThingSmartCamera?.querySchemaPropertyByDPCode("doorbell_sensitivity", EnumSchemaExBean::class.java)
        val rangeList = bean?.range
        if (rangeList == null) {
            return dataList
        }
        for (range in rangeList) {
            rangeMap[range]?.also {

                // For example, level "2" gets the id "FuncCollisionSensitiveCheck2". It is checked
                // when its string equals the value returned by getCurrentValue.
                dataList.add(
                    DelegateUtil.generateCheckItem(
                    id + range,
                    it,
                    NormaItem.LOCATE.MIDDLE,
                    range == currentValue).apply {
                        // 不同步时显示UI
                        if (range == currentValue) {
                            // Only the checked row carries the not-synchronized flag. It is set
                            // when a camera exists and reports this point as unsynchronized.
                            setNotSynchronized(mIThingSmartCamera != null
                                && mIThingSmartCamera.isNotDPSynchronized(
                                    "doorbell_sensitivity"
                                ))
                        }
                    }
                )
            }
        }
        return dataList
    }

    override fun onOperate(
        id: String, type: ICameraFunc.OPERATE_TYPE?, status: Boolean, handler: Handler?
    ) {
        // Expects an id that begins with this func's id. For example,
        // "FuncCollisionSensitiveCheck3" publishes "3".
        val value = id.substring(this.id.length, id.length)
        mIThingSmartCamera?.publishDP(
            "doorbell_sensitivity",
            value,
            object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler?.sendEmptyMessage(1678)
                    // The publish itself succeeded, but the device may still be out of sync. In
                    // that case a wake-up reminder is shown using the application context.
                    if (mIThingSmartCamera != null && mIThingSmartCamera.isNotDPSynchronized("doorbell_sensitivity")) {
                        CameraToastUtil.showToast(
                            AppUtils.getContext(), AppUtils.getContext().resources.getString(
                            R.string.ipc_wake_up_reminder
                        ))
                    }
                }

                // A failed publish sends no message to the handler and shows nothing.
                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {}
            }
        )
    }

    public override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_motion_settings)
    }

    /**
     * Returns null when there is no camera or no value. In that case no check row matches and none
     * is marked.
     */
    public override fun getCurrentValue(): String? {
        return mIThingSmartCamera?.queryValueByDPCode("doorbell_sensitivity", String::class.java)
    }
}
