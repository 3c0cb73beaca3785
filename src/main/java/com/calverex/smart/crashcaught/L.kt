/*
 * Wraps android.util.Log so that d, i, w and e write nothing until setLogOn(true) sets the shared
 * logOn flag. The flag starts false, so messages logged before that call are dropped, not kept for
 * later.
 */
package com.calverex.smart.crashcaught

import android.util.Log

/**
 * The crash catcher's log, silent until switched on by the config's logOn.
 */
internal object L {
    private var logOn = false

    @JvmStatic
    fun setLogOn(on: Boolean) {
        logOn = on
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (logOn) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (logOn) Log.i(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, tr: Throwable? = null) {
        if (logOn) Log.w(tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        if (logOn) Log.e(tag, msg, tr)
    }
}
