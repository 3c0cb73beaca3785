/*
 * Wraps an optional callback for sigMeshGroupPublishDps: first a "DeviceUtil" message with no id,
 * then the outcome forwarded unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of sigMeshGroupPublishDps" and hands it on.
 */
class SigMeshGroupPublishDpsCallback(private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "sigMeshGroupPublishDps" + " failed: $code $error")
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "sigMeshGroupPublishDps" + " done")
        // Skipped when no callback was given.
        callback?.onSuccess()
    }
}
