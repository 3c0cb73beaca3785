/*
 * Handles logging out and changing the account's temperature unit. Each outcome is reported
 * through LiveData, and errors are also shown as toasts.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.enums.TempUnitEnum
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo

class SettingViewModel : ViewModel() {

    var logoutResult = MutableLiveData<String>()
    var tmpUnitResult = MutableLiveData<TempUnitEnum>()

    fun logout() {
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() {
                // Clears the stored credentials before notifying. Success posts null to
                // logoutResult, and failure posts the error message.
                UserInfo.userPassWord = ""
                UserInfo.userAccount = ""
                logoutResult.postValue(null)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                ToastTools.showShort(errorMsg)
                logoutResult.postValue(errorMsg)
            }
        })
    }

    fun setTempUnit(unit: TempUnitEnum){
        ThingHomeSdk.getUserInstance().setTempUnit(unit, object : IResultCallback
        {
            override fun onError(code: String?, error: String?) {
                // Failure posts null, while success echoes the requested unit. Observers can
                // therefore tell the two cases apart only by whether the value is null.
                tmpUnitResult.postValue(null)
                ToastTools.showShort(error)
            }

            override fun onSuccess() {
                tmpUnitResult.postValue(unit)
            }

        })
    }
}
