/*
 * Writes launch-check messages to the info log under one tag, logging an empty message for null.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog

/**
 * Log of the launch checks.
 */
object CheckExtraUtils {

    private const val TAG = "launch check"

    @JvmStatic
    fun checkLog(msg: String?) {
        GZLLog.i(TAG, msg ?: "")
    }
}
