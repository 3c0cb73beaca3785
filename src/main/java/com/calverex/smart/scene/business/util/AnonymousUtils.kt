/*
 * Replaces the "thing_" prefix in a string with a prefix built from a fixed table of character
 * codes. Strings without "thing_" are returned as they are.
 */
package com.calverex.smart.scene.business.util

import com.calverex.smart.api.logger.LogUtil

/**
 * @des:用来还原混淆，把新前缀替换回原前缀
 */
object AnonymousUtils {

    //混淆字符对
    private val anonymousPair: List<Pair<String, IntArray>> = listOf()

    /**
     * Replaces every case-sensitive occurrence, not just the first. The index and lastIndex are
     * used only for logging.
     */
    fun anonymousRevertThing_(inStr: String): String {
        val oldPrefix = intArrayOf(0x74, 0x79, 0x5F)
        val newPrefixStr = "thing_"
        if (inStr.isNullOrEmpty() || !inStr.contains(newPrefixStr)) {
            return inStr
        }
        val indexOf: Int = inStr.indexOf(newPrefixStr)
        LogUtil.d("AnonymousUtils", "index: $indexOf")
        val lastIndex: Int = indexOf + newPrefixStr.length - 1
        LogUtil.d("AnonymousUtils", "lastIndex: $lastIndex")
        // Builds the replacement one character per code in oldPrefix.
        val newPrefix = CharArray(oldPrefix.size) {
            oldPrefix[it].toChar()
        }
        val newStr: String = inStr.replace(newPrefixStr, String(newPrefix), false)
        return newStr
    }
}
