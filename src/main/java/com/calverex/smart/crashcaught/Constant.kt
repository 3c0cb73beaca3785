package com.calverex.smart.crashcaught

/**
 * Thread-name patterns of the threads whose stacks a crash dump adds (null or empty: none).
 */
internal object Constant {
    val javaDumpAllThreadsWhiteList: Array<String> = arrayOf("^main$", "^Signal Catcher$")
    val nativeDumpAllThreadsWhiteList: Array<String>? = arrayOf("^main$", "^Signal Catcher$")
}
