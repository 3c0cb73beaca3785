/*
 * Wraps an optional callback for meshGroupPublishDps: first a "DeviceUtil" message without any id,
 * then the outcome passed on unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of meshGroupPublishDps" and hands it on.
 */
class MeshGroupPublishDpsCallback(private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "meshGroupPublishDps" + " failed: $code $error")
        // The message comes before forwarding, so it exists even if the callback throws.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "meshGroupPublishDps" + " done")
        callback?.onSuccess()
    }
}
