/*
 * Each method forwards its tag and message unchanged to the app-wide L at the same level, so call
 * module code logs without importing that class.
 */
package com.calverex.smart.call.module.api.util

/** The call module's log, on the app's log. */
object L {
    @JvmStatic
    fun d(tag: String, msg: String) = com.calverex.smart.android.common.utils.L.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = com.calverex.smart.android.common.utils.L.i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = com.calverex.smart.android.common.utils.L.w(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = com.calverex.smart.android.common.utils.L.e(tag, msg)
}
