/*
 * Requests cancellation of the current account through the SDK. Success posts an empty string to
 * cancelResult for observers; failure toasts the SDK's message and leaves cancelResult untouched,
 * so an observer only ever sees the success signal.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.ty.treeow.utlis.ToastTools

class CancelAccountViewModel : ViewModel() {
    var cancelResult = MutableLiveData<String>()

    /**
     * 注销账户
     */
    fun cancelAccount() {
        ThingHomeSdk.getUserInstance().cancelAccount(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ToastTools.showShort(error)
            }

            override fun onSuccess() {
                cancelResult.postValue("")
            }

        })
    }

}
