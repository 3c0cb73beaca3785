package com.calverex.smart.messagepush.listener

import com.calverex.smart.messagepush.impl.AppPackage

/** What a phone-side watcher (calls, SMS, notifications) reports: the text, its app and the sender. */
interface ResultListener {
    fun onResult(content: String, appPackage: AppPackage, phone: String)
}
