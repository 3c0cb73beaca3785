/*
 * Turns the outcome of executeDeviceDp for one device id into a message tagged "DeviceUtil"; no
 * caller is told.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of executeDeviceDp.
 */
class ExecuteDeviceDpCallback(private val devId: String) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        // A null code or error prints as "null".
        L.e("DeviceUtil", "executeDeviceDp $devId" + " failed: $code $error")
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "executeDeviceDp $devId" + " done")
    }
}
