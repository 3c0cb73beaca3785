package com.calverex.smart.outdoor.map.ui.outdoor.util

/** What the phone call watcher reports: the call state (TelephonyManager's, as text) and the caller. */
interface ResultListener {
    fun onResult(state: String, phone: String)
}
