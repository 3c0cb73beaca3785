/*
 * Asks the SDK whether there are new messages and exposes the answer through messageNewResult.
 * Each of the three flags (notification, alarm, family) is also saved to preferences under its own
 * key. Errors are ignored.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.sdk.api.IThingDataCallback

class MeViewModel : ViewModel() {

    var messageNewResult = MutableLiveData<MessageHasNew>()

    fun requestMessageNew() {
        ThingHomeSdk.getMessageInstance().requestMessageNew(object : IThingDataCallback<MessageHasNew> {
            override fun onSuccess(result: MessageHasNew?) {
                // Each flag is written only when both the result and that flag are non-null, so a
                // missing flag keeps its earlier stored value. The whole result, null included, is
                // still posted.
                result?.isNotification?.let { PreferencesUtil.set("message_notification_has_new", it) }
                result?.isAlarm?.let { PreferencesUtil.set("message_alarm_has_new", it) }
                result?.isFamily?.let { PreferencesUtil.set("message_family_has_new", it) }
                messageNewResult.postValue(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }
}
