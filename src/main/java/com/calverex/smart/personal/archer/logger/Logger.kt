package com.calverex.smart.personal.archer.logger

/**
 * The archer container's log, one per tag.
 */
interface Logger {
    fun debug(msg: String)
}
