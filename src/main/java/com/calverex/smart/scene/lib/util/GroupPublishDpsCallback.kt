/*
 * Wraps an optional callback for groupPublishDps, building a "DeviceUtil" message with the numeric
 * group id before passing each outcome on.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Logs the answer of groupPublishDps and hands it on.
 */
class GroupPublishDpsCallback(private val groupId: Long, private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.e("DeviceUtil", "groupPublishDps $groupId" + " failed: $code $error")
        // A null callback means only the message is built.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d("DeviceUtil", "groupPublishDps $groupId" + " done")
        callback?.onSuccess()
    }
}
