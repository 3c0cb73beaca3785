/*
 * Reads a camera's resolution data point and returns it as two integers. It creates an SDK data
 * point helper for the device and reads the current value under DP_RES_CHANGE as JSON. It then
 * splits that value's message on "*" and releases the helper before returning.
 */
package com.calverex.smart.ipc.messagecenter.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper
import com.calverex.smart.android.camera.sdk.bean.SupportResolution

object IPCDeviceDpUtil {

    /**
     * The data point key that getDeviceCustomResolution reads; it is a var, so callers can
     * reassign it before that call.
     */
    var DP_RES_CHANGE = "ipc_res_change"



    fun getDeviceCustomResolution(devId: String): IntArray {
        val dpHelper: IThingIPCDpHelper = ThingIPCSdk.createIPCDpHelper(devId)

        // For a message of "1920*1080" this becomes [1920, 1080]; both entries stay 0 when the
        // value is absent or cannot be parsed.
        val ret = IntArray(2)

        val supportedJsonStr: String? = dpHelper.getCurrentValue(DP_RES_CHANGE, String::class.java)
        if (supportedJsonStr != null) {
            try {
                val info: SupportResolution =
                    JSONObject.parseObject(supportedJsonStr, SupportResolution::class.java)
                val resolutionStr = info.message
                if (resolutionStr.contains("*")) {
                    val resolutions: Array<String> =
                        resolutionStr.split("\\*".toRegex())
                            .toTypedArray()
                    ret[0] = resolutions[0].toInt()
                    ret[1] = resolutions[1].toInt()
                }
            } catch (e: Exception) {
                // invalid value: keep the default resolution
            }
        }
        // Reached on every path, because parse and number errors are caught above.
        dpHelper.onDestroy()
        return ret
    }
}
