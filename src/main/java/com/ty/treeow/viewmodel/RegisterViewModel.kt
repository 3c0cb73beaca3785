/*
 * Registers a new account by email or phone and sends the verification code the registration
 * needs. On success the user is stored in UserInfo and BizBundleInitializer.onLogin runs before
 * registerResult fires, so observers can rely on both having happened. Failure posts null to
 * registerResult and shows the error as a toast.
 */
package com.ty.treeow.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calverex.smart.android.common.utils.ValidatorUtil
import com.calverex.smart.android.user.api.IRegisterCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterViewModel : ViewModel() {

    var registerResult = MutableLiveData<User>()
    var sendCodeResult = MutableLiveData<String>()


    /**
     * Email-shaped accounts go to the email registration call, and all others go to the phone
     * call. Both take the country code, account, password and then the code.
     */
    fun useRegister(strAccount: String, strPassword: String, code: String, strCountryCode: String="86") {

        val callback = object : IRegisterCallback {
            override fun onSuccess(user: User) {
                UserInfo.user = user
                BizBundleInitializer.onLogin()
                registerResult.postValue(user)
            }

            override fun onError(code: String, error: String) {
                Log.e("wx",error)
                // Launching on Dispatchers.Main makes ToastTools run on the main thread. postValue
                // itself works from any thread.
                viewModelScope.launch (Dispatchers.Main){
                    registerResult.postValue(null)
                    ToastTools.showShort(error)
                }
            }

        }
        if (ValidatorUtil.isEmail(strAccount)) {
            ThingHomeSdk.getUserInstance()
                .registerAccountWithEmail(strCountryCode, strAccount, strPassword, code, callback)
        } else {
            ThingHomeSdk.getUserInstance()
                .registerAccountWithPhone(strCountryCode, strAccount, strPassword, code, callback)
        }
    }

    /**
     * Same shape as the password-reset sendCode but with type code 1. Success posts "", and
     * failure posts the error text.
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
                .sendVerifyCodeWithUserName(userName, region, countryCode, 1, callback)
        } else {
            ThingHomeSdk.getUserInstance()
                .sendVerifyCodeWithUserName(userName, region, countryCode, 1, callback)
        }
    }
}
