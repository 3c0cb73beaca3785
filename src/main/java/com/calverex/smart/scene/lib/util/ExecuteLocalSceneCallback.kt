/*
 * Wraps an optional caller callback for executeLocalScene: each outcome first gets a "DeviceUtil"
 * message naming gatewayId/gid/sid, then goes on unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of executeLocalScene and hands it on.
 */
class ExecuteLocalSceneCallback(private val gatewayId: String, private val gid: String, private val sid: String, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "executeLocalScene $gatewayId/$gid/$sid" + " failed: $code $error")
        // With a null callback the message is still built and nothing else happens.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "executeLocalScene $gatewayId/$gid/$sid" + " done")
        callback?.onSuccess()
    }
}
