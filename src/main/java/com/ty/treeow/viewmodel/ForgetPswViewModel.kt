/*
 * Drives the forgotten-password flow: it first requests a verification code for an account, then
 * resets the password with that code. Each step reports through one LiveData of String. Success
 * posts an empty string and failure posts the SDK's error text, which may be null, so observers
 * have to tell the two apart by value. Email versus phone is decided by ValidatorUtil.isEmail on
 * the account text. The country code defaults to "86" when the caller leaves it out.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.android.common.utils.ValidatorUtil
import com.calverex.smart.android.user.api.IResetPasswordCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback

class ForgetPswViewModel : ViewModel() {

    /**
     * Shared by both outcomes of sendCode: an empty string after success, the error text after
     * failure.
     */
    var sendCodeResult = MutableLiveData<String>()
    /**
     * Same convention as sendCodeResult, fed by resetPassword.
     */
    var resetPasswordResult = MutableLiveData<String>()

    // Verification code type 3 is used for password reset
    fun sendCode(userName: String, region: String = "", countryCode: String = "86") {
        val isEmail = ValidatorUtil.isEmail(userName)
        if (isEmail) {
            ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, region, countryCode, 3, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    sendCodeResult.postValue(error)
                }

                override fun onSuccess() {
                    sendCodeResult.postValue("")
                }
            })
        } else {
            ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, region, countryCode, 3, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    sendCodeResult.postValue(error)
                }

                override fun onSuccess() {
                    sendCodeResult.postValue("")
                }
            })
        }
    }

    /**
     * An account that passes isEmail goes to resetEmailPassword and any other account to
     * resetPhonePassword. Both take the same arguments in the order country code, account, new
     * password, verification code, which differs from this method's own parameter order.
     */
    fun resetPassword(account: String, code: String, newPassword: String, countryCode: String = "86") {
        val isEmail = ValidatorUtil.isEmail(account)
        if (isEmail) {
            ThingHomeSdk.getUserInstance().resetEmailPassword(countryCode, account, newPassword, code, object : IResetPasswordCallback {
                override fun onSuccess() {
                    resetPasswordResult.postValue("")
                }

                override fun onError(code: String?, error: String?) {
                    resetPasswordResult.postValue(error)
                }
            })
        } else {
            ThingHomeSdk.getUserInstance().resetPhonePassword(countryCode, account, newPassword, code, object : IResetPasswordCallback {
                override fun onSuccess() {
                    resetPasswordResult.postValue("")
                }

                override fun onError(code: String?, error: String?) {
                    resetPasswordResult.postValue(error)
                }
            })
        }
    }
}
