/*
 * Decides from a DeviceBean whether a device is an election sub-device. The first comma-separated
 * segment of its category must have '3' as its third character, and its communicationId must
 * differ from its devId.
 */
package com.calverex.smart.device.info.utils

import android.text.TextUtils
import com.calverex.smart.sdk.bean.DeviceBean

object ElectionGatewayUtils {

    private fun isSupportElection(deviceBean: DeviceBean?): Boolean {
        if (deviceBean == null) {
            return false
        }
        var isSupportElection = false
        // Election support needs the device to count as online and to communicate through itself
        // (communicationId equal to devId). A missing or non-Boolean meta flag gives false.
        if (isOnline(deviceBean) && deviceBean.devId == deviceBean.communicationId) {
            isSupportElection = (deviceBean.meta?.get("supportElection") as? Boolean) ?: false
        }
        return isSupportElection
    }

    fun isElectionSubDevice(deviceBean: DeviceBean): Boolean =
        isSupportDynamicGateway(deviceBean) && deviceBean.communicationId != deviceBean.devId

    private fun isOnline(data: DeviceBean): Boolean =
        if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            if (data.productBean.hasWifi()) {
                var ifWifiOnline = false
                if (data.isBlueMeshWifi) {
                    ifWifiOnline = data.isCloudOnline
                } else if (data.isOnline) {
                    ifWifiOnline = true
                }
                ifWifiOnline
            } else {
                true
            }
        } else {
            data.isOnline
        }

    private fun isSupportDynamicGateway(deviceBean: DeviceBean):Boolean {
        try {
            val pcc = getDeviceMainVenderId(deviceBean.category)
            if (TextUtils.isEmpty(pcc)) {
                return false
            }
            // Example: category "ab3x,cd" gives "ab3x", whose index 2 is '3', so the result is
            // true. A segment shorter than three characters throws, and the catch turns that into
            // false.
            return pcc[2] == '3'
        } catch (e: Exception) {
            return false
        }
    }

    private fun getDeviceMainVenderId(pcc: String): String {
        var mainVenderId = ""
        if (!TextUtils.isEmpty(pcc)) {
            // "p1,p2" yields "p1", and a category with no comma is returned whole.
            val pccList = pcc.split(",")
            mainVenderId = pccList[0]
        }
        return mainVenderId
    }
}
