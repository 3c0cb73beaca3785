/*
 * A process-wide flag, open at start, that callers close, reopen and query through static methods.
 */
package com.calverex.smart.message.base.utils

import kotlin.jvm.JvmStatic

object AlarmRemindTipUtils {
    private var isClosed: Boolean = false

    @JvmStatic
    fun isClosed():Boolean{
        return isClosed
    }

    @JvmStatic
    fun setClose(){
        isClosed = true
    }

    @JvmStatic
    fun setOpen(){
        isClosed = false
    }
}
