/*
 * Drives a two-step email binding: sendCode asks the SDK to send a verification code to the
 * address, then bindEmail submits that code together with the current session id. sendCodeResult
 * gets "" on success and the SDK's error text on failure, so observers tell the outcomes apart by
 * emptiness. bindResult only ever gets "" on success, and bind errors are toasted. Both calls use
 * "86" unless a country code is passed.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.ty.treeow.utlis.ToastTools

class BindEmailViewModel : ViewModel() {
    var sendCodeResult = MutableLiveData<String>()
    var bindResult = MutableLiveData<String>()

    /**
     * 发送在邮箱中接收到验证码
     * @param userName 邮箱
     * @param countryCode 区号
     */
    fun sendCode(userName: String, countryCode: String = "86") {
        ThingHomeSdk.getUserInstance()
            .sendBindVerifyCodeWithEmail(countryCode, userName, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // If the SDK gives no error text, null is posted, which observers must not
                    // take for the empty success value.
                    sendCodeResult.postValue(error)
                }

                override fun onSuccess() {
                    sendCodeResult.postValue("")
                }

            })
    }

    /**
     * 绑定邮箱
     * @param email 邮箱
     * @param code 验证码
     * @param countryCode 区号
     */
    fun bindEmail(email: String, code: String, countryCode: String = "86") {
        // The !! throws NullPointerException when the SDK has no current user, before any request
        // is sent.
        ThingHomeSdk.getUserInstance()
            .bindEmail(countryCode, email, code, ThingHomeSdk.getUserInstance().user!!.sid,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        ToastTools.showShort(error ?: "")
                    }

                    override fun onSuccess() {
                        ToastTools.showShort("绑定成功")
                        bindResult.postValue("")
                    }

                })
    }

}
