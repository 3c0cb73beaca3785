/*
 * Decides whether a user falls inside a percentage range by hashing the user id to a bucket from 0
 * to 99 and checking it against an inclusive [start, end] range.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.util

import kotlin.math.abs

object GrayEngineUtil {
    /**
     * 用户是否命中quickjs
     *  @param userId
     *  @param start
     *  @param end
     */
    fun hitQuickJS(userId: String?, start: Int?, end: Int?): Boolean {
        val startIndex: Int = start ?: 0
        val endIndex: Int = end ?: 100
        var userIndex = 0
        if (userId != null) {
            // Taking % 100 before abs keeps the bucket in 0..99. A null id stays at bucket 0, so
            // it is inside the range whenever start is 0 or null.
            userIndex = abs(userId.hashCode() % 100)
        }
        return startIndex <= userIndex && userIndex <= endIndex
    }
}
