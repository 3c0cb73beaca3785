/*
 * Drives the password-reset flow: sending a verification code to the account, then submitting that
 * code together with the new password. Both steps report through String LiveData. Success posts an
 * empty string, and failure posts the SDK's error text, which may itself be null.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.android.common.utils.ValidatorUtil
import com.calverex.smart.android.user.api.IResetPasswordCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback

class ModifyPswViewModel : ViewModel() {

    var sendCodeResult = MutableLiveData<String>()
    var resetPasswordResult = MutableLiveData<String>()


    /**
     * region defaults to empty and countryCode to "86". Both go straight to the SDK together with
     * the fixed type code 3.
     */
    fun sendCode(userName:String,region:String="",countryCode:String="86"){
        val callback = object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                sendCodeResult.postValue(error)
            }

            override fun onSuccess() {
                sendCodeResult.postValue("")

            }

        }
        if (ValidatorUtil.isEmail(userName)) {
            ThingHomeSdk.getUserInstance()
                .sendVerifyCodeWithUserName(userName, region, countryCode, 3, callback)
        } else {
            ThingHomeSdk.getUserInstance()
                .sendVerifyCodeWithUserName(userName, region, countryCode, 3, callback)
        }
    }

    /**
     * An account the validator accepts as an email goes to the email reset call, and any other
     * account goes to the phone reset call. Note that the SDK takes the code after the new
     * password.
     */
    fun resetPassword(account:String,code:String,newPassword:String,countryCode:String="86"){
        val callback = object : IResetPasswordCallback {
            override fun onSuccess() {
                resetPasswordResult.postValue("")
            }

            override fun onError(code: String?, error: String?) {
                resetPasswordResult.postValue(error)

            }
        }
        if (ValidatorUtil.isEmail(account)) {
            ThingHomeSdk.getUserInstance()

                .resetEmailPassword(countryCode, account, newPassword, code, callback)
        } else {

            ThingHomeSdk.getUserInstance()
                .resetPhonePassword(countryCode, account, newPassword, code, callback)
        }
    }
}
