/*
 * Wraps an optional callback for executeLocalSceneNew, building a "DeviceUtil" message naming
 * gatewayId/sceneId before passing each outcome on as it came.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of executeLocalSceneNew and hands it on.
 */
class ExecuteLocalSceneNewCallback(private val gatewayId: String, private val sceneId: String, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "executeLocalSceneNew $gatewayId/$sceneId" + " failed: $code $error")
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "executeLocalSceneNew $gatewayId/$sceneId" + " done")
        // The message comes first, so it exists even if the callback throws.
        callback?.onSuccess()
    }
}
