/*
 * Sends nickname and time zone changes for the current user to the SDK; only the nickname outcome
 * is published through LiveData.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.user.api.IReNickNameCallback
import com.calverex.smart.home.sdk.ThingHomeSdk

class UserInfoViewModel : ViewModel() {
    val modifyNameResult = MutableLiveData<String>()
    /**
     * Posts the new name on success and an empty string on error, so observers tell the two
     * outcomes apart by emptiness.
     */
    fun modifyNickName(nickName: String) {
        ThingHomeSdk.getUserInstance().updateNickName(nickName, object : IReNickNameCallback {
            override fun onSuccess() {
                modifyNameResult.postValue(nickName)
            }

            override fun onError(code: String, error: String) {
                modifyNameResult.postValue("")
            }

        })
    }
    fun updateTimeZone(timeZone: String) {
        // Errors surface only as a toast from UpdateTimeZoneCallback, and success produces no
        // signal.
        ThingHomeSdk.getUserInstance().updateTimeZone(timeZone, UpdateTimeZoneCallback())

    }
}
