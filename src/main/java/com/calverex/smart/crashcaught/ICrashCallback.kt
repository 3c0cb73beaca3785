package com.calverex.smart.crashcaught

/**
 * Told of a caught crash: the tombstone file's path (empty when none was written), the emergency
 * text that could not go to a file, and the stack trace.
 */
interface ICrashCallback {
    fun onResult(logPath: String?, emergency: String?, stackTrace: String?)
}
