package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog

/**
 * Shows the thread gateways a Matter device can be activated through and lets the user pick one
 * @param context context
 * @param successCallback  success callback, return devId
 * @param failureCallback  failed callback
 * @param cancelCallback  called when the choice is cancelled
 */
fun showThreadGatewayList(
    context: Context,
    successCallback: (devId: String) -> Unit,
    failureCallback: (code: String) -> Unit,
    cancelCallback: () -> Unit){

    logi("step ---- showThreadGatewayList ---- ")
    val threadDevList = SDKOperateManager.getDeviceList().filter { it.isThreadGwDev }
    logi("isThreadGwDev = ${threadDevList.size}")
    // Keep gateways whose proAbility has bit 1 set and that are online locally
    val matterThreadGatewayList = threadDevList.filter { !(it.hgwBean == null || (it.hgwBean.proAbility and 1 <= 0) || it.isLocalOnline == false) }

    // After the filter, online is never false here.
    val devList = matterThreadGatewayList.map {
        DeviceGatewayBean().apply {
            devId = it.devId
            devName = it.name
            isOnline = it.isLocalOnline
        }
    }

    logi("thread gateway list is $devList")
    // With no gateway, failureCallback gets "3054". With one, successCallback runs without any
    // dialog. With several, the user picks in a dialog, and cancelling calls cancelCallback.
    when {
        devList.isNullOrEmpty() -> {
            // No usable thread gateway
            failureCallback("3054")

        }
        devList.size == 1 -> {
            val strGwDevId = devList[0].devId  // Only one gateway, use it without showing the dialog
            successCallback(strGwDevId)
        }
        else -> {
            val dialog = BottomChooseGatewayDialog(context, devList, true)
            dialog.setGatewayChooseListener(object : BottomChooseGatewayDialog.GatewayChooseListener {
                override fun onGatewayChoose(deviceId: String, deviceName: String) {
                    // The dialog is closed before successCallback runs.
                    dialog.dismiss()
                    logi("choose thread gateway id = $deviceId , deviceName = $deviceName")
                    successCallback(deviceId)
                }

                override fun onCancel() {
                    cancelCallback()
                }

                override fun onSkip() {
                }
            })
            dialog.show()
        }
    }

}
