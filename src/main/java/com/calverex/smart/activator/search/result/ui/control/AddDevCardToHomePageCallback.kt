/*
 * Adapts a no-argument function to a result callback that runs it once the call ends, whether with
 * an error or with success.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.sdk.api.IResultCallback

/**
 * @Description 添加设备卡片至首页回调
 */
class AddDevCardToHomePageCallback(private val callback: () -> Unit): IResultCallback {

    override fun onError(code: String?, error: String?) {
        callback()
    }

    override fun onSuccess() {
        callback()
    }
}
