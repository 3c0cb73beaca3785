/*
 * Defines the call kinds as an enum with their integer wire codes and maps codes back to those
 * kinds.
 */
package com.calverex.smart.call.module.api.bean

import kotlin.jvm.JvmStatic

enum class ThingCallType(val value: Int) {
    /**
     * 1v1 对讲
     */
    oneToOne(1),
    /**
     * 1v多对讲
     */
    oneToMore(2),
    /**
     * 1v多对讲
     */
    oneToMoreSpecial(3),
    ;

    companion object {
        @JvmStatic
        fun from(value: Int): ThingCallType {
            // Any unknown code falls back to oneToOne, e.g. 0 or 4.
            return when(value) {
                1 -> oneToOne
                2 -> oneToMore
                3 -> oneToMoreSpecial
                else -> oneToOne
            }
        }
    }
}
