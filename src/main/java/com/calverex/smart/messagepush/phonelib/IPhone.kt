package com.calverex.smart.messagepush.phonelib

import android.app.Activity
import android.content.Context

/**
 * The phone-call side of the watch link: whether the call permissions are granted, whether to
 * explain them, the app's settings page, and the service that watches calls.
 */
interface IPhone {
    fun isGranted(context: Context): Boolean

    fun shouldReadCallShowRequestPermissionRationale(activity: Activity): Boolean

    fun openAppSettingPage(context: Activity)

    fun startPhoneService(context: Context)
}
