/*
 * Logs a user in with an account and password, choosing email or phone login by whether the
 * account text passes ValidatorUtil.isEmail. One callback serves both paths. On success it stores
 * the user in UserInfo, notifies BizBundleInitializer, and only after that posts the user. On
 * failure it shows a toast and loginResult does not change.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.android.common.utils.ValidatorUtil
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.UserInfo

class LoginViewModel : ViewModel() {

    var loginResult = MutableLiveData<User>()

    fun useLogin(strAccount: String, strPassword: String, strCountryCode: String) {
        val callback = object : ILoginCallback {
            // UserInfo and the business bundles are updated before the post, so observers reacting
            // to loginResult already see the logged-in state.
            override fun onSuccess(user: User) {
                UserInfo.setUser(user)
                BizBundleInitializer.onLogin()
                loginResult.postValue(user)
            }

            override fun onError(code: String, error: String) {
                ToastTools.showShort(error)
            }
        }
        val isEmail = ValidatorUtil.isEmail(strAccount)
        if (isEmail) {
            ThingHomeSdk.getUserInstance().loginWithEmail(strCountryCode, strAccount, strPassword, callback)
        } else {
            ThingHomeSdk.getUserInstance().loginWithPhonePassword(strCountryCode, strAccount, strPassword, callback)
        }
    }
}
