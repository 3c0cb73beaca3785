/*
 * Shows the SD-card recording setting as an on/off switch and publishes the user's choice to the
 * "record_switch" data point. The value of that data point also decides whether
 * FuncSDCardRecordLoopSwitch shows its item. isSupport hides the switch on dashboard cameras and
 * on devices without "record_switch". The list it builds starts with a spacer, and the switch
 * state comes from isSDCardRecordSwitch.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * SD卡录制开关
 */
class FuncSDCardRecordSwitch : DpFunc {

    constructor(iThingSmartCamera : IThingMqttCameraDeviceManager) : super(iThingSmartCamera) {}

    override fun getId(): String {
        return "FuncSDCardRecordSwitch"
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // A null camera or a null device id hides the item before the SDK is queried.
        val devId = mIThingSmartCamera?.devId ?: return false
        // 行车记录仪不显示
        val isNotDashboardCamera = ThingIPCSdk.getCameraInstance()
            ?.isDashboardCamera(devId) == false
        return isNotDashboardCamera && mIThingSmartCamera != null && mIThingSmartCamera
            .querySupportByDPCode("record_switch")

    }

    override fun getDescribe(context: Context): String {
        return context.getString(R.string.ipc_sdcard_record_switch)
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList: MutableList<IDisplayableItem<*>> = java.util.ArrayList<IDisplayableItem<*>>()
        //No title when initializing.
        dataList.add(SpaceItem())

        val swicthItem: SwitchItem = DelegateUtil.generateSwitchItem(id,
            getDescribe(context),
            NormaItem.LOCATE.SINGLE, mIThingSmartCamera.isSDCardRecordSwitch)
        dataList.add(swicthItem)
        return dataList
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    /**
     * This uses the same Handler message pattern as the loop switch: 1203 first, then 1679 on
     * success or 1680 on failure.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        mIThingSmartCamera.publishDP(
            "record_switch",status,  object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler.sendEmptyMessage(1203)
                handler.sendEmptyMessage(1679)
            }

            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                handler.sendEmptyMessage(1203)
                handler.sendEmptyMessage(1680)
            }
        })
    }
}
