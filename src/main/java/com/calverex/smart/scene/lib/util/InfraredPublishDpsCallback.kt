/*
 * Wraps an optional callback for infraredPublishDps: each outcome gets a "DeviceUtil" message
 * naming infraGwId/subDevId, then goes on unchanged.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of infraredPublishDps and hands it on.
 */
class InfraredPublishDpsCallback(private val infraGwId: String, private val subDevId: String, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "infraredPublishDps $infraGwId/$subDevId" + " failed: $code $error")
        // The error code and text are forwarded exactly as received, nulls included.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "infraredPublishDps $infraGwId/$subDevId" + " done")
        callback?.onSuccess()
    }
}
