/*
 * Wraps an optional callback for executeSceneMqtt: every outcome gets a "DeviceUtil" message with
 * gatewayId/sceneId, then reaches the callback unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of executeSceneMqtt and hands it on.
 */
class ExecuteSceneMqttCallback(private val gatewayId: String, private val sceneId: String, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "executeSceneMqtt $gatewayId/$sceneId" + " failed: $code $error")
        // Code and error pass on as received, nulls included; a null callback just ends the call
        // here.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "executeSceneMqtt $gatewayId/$sceneId" + " done")
        callback?.onSuccess()
    }
}
