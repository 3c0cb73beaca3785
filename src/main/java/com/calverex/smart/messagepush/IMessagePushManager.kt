package com.calverex.smart.messagepush

import android.content.Context

/** Forwards the phone's calls, messages, notifications and music to the paired wearables. */
interface IMessagePushManager {
    fun startService(context: Context)

    fun stopService(context: Context)
}
