/*
 * Wraps an optional callback for publishDps, building a "DeviceUtil" message with the device id
 * before passing each outcome on unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of publishDps and hands it on.
 */
class PublishDpsCallback(private val devId: String, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "publishDps $devId" + " failed: $code $error")
        // Nothing is forwarded when the callback is null.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "publishDps $devId" + " done")
        callback?.onSuccess()
    }
}
