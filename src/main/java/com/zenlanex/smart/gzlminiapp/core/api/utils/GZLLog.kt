package com.zenlanex.smart.gzlminiapp.core.api.utils

import android.util.Log
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/**
 * The container's log: goes to the host's log (GZLWrapper.log) once the host's adapters are set,
 * to the platform log before that.
 */
object GZLLog {

    @JvmStatic
    fun v(tag: String?, msg: String?) = log(LogType.D, tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(LogType.D, tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = log(LogType.I, tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = log(LogType.W, tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = log(LogType.E, tag, msg)

    /** An error with the throwable that caused it (its stack trace follows the message). */
    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) = log(LogType.E, tag, "$msg\n${Log.getStackTraceString(tr)}")

    private fun log(type: LogType, tag: String?, msg: String?) {
        if (MiniAppConfig.isInit()) {
            GZLWrapper.log(type, tag, msg)
            return
        }
        val level = when (type) {
            LogType.I -> Log.INFO
            LogType.D -> Log.DEBUG
            LogType.W -> Log.WARN
            LogType.E -> Log.ERROR
        }
        Log.println(level, tag ?: "GZLLog", msg ?: "")
    }
}
