package com.calverex.smart.bind.api

import android.app.Activity
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/**
 * Links the account with a voice assistant (Alexa, Google Assistant) for the current home: the
 * callback gets true when the assistant's own linking flow was started, false when its web page
 * was opened instead, and the service's error when the check failed.
 */
interface IThingSocialLoginBindManager {
    fun alexaBind(mActivity: Activity, homeId: String, callback: IThingResultCallback<Boolean>)

    fun googleBind(mActivity: Activity, homeId: String, callback: IThingResultCallback<Boolean>)
}
