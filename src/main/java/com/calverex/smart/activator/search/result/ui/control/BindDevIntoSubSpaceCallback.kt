/*
 * Result callback that runs the optional function after both error and success, so the caller's
 * next step follows either outcome.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.sdk.api.IResultCallback

/**
 * @Description 绑定device到子空间回调
 */
class BindDevIntoSubSpaceCallback(private val onSuccess: (() -> Unit) ?= null) : IResultCallback{
    override fun onError(errorCode: String, errorMsg: String) {
        onSuccess?.invoke()
    }

    override fun onSuccess() {
        onSuccess?.invoke()
    }
}
