/*
 * getType maps an exact, case-sensitive constant name to its entry and returns null, where valueOf
 * would throw.
 */
package com.calverex.smart.messagepush.impl

import kotlin.jvm.JvmStatic

enum class NotifyType {

    TICKER_TEXT,

    EXTRAS,

    INVOKE,

    MUSIC,

    VOLUME;

    companion object {
        @JvmStatic
        fun getType(name: String): NotifyType? {
            for (value in values()) {
                if (value.name == name) {
                    return value
                }
            }
            return null
        }
    }
}
