/*
 * Result callback that shows the SDK error message as a short toast and ignores success.
 */
package com.ty.treeow.viewmodel

import com.calverex.smart.sdk.api.IResultCallback
import com.ty.treeow.utlis.ToastTools

class UpdateTimeZoneCallback : IResultCallback {
    override fun onError(code: String?, error: String?) {
        ToastTools.showShort(error)

    }

    override fun onSuccess() {
    }
}
