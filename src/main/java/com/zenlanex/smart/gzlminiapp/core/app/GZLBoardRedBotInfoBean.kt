/*
 * Counts red dot badges for each board item key.
 */
package com.zenlanex.smart.gzlminiapp.core.app

data class GZLBoardRedBotInfoBean(
    var botMap: MutableMap<String, Int> = mutableMapOf()
) {
    fun plus(itemKey: String) {
        this.botMap[itemKey] = (this.botMap[itemKey] ?: 0) + 1
    }

    fun clear(itemKey: String) {
        // Sets the count to zero instead of removing the key, and getBotNum reads this the same
        // way as a key that is absent.
        this.botMap[itemKey] = 0
    }

    fun getBotNum(itemKey: String): Int {
        return this.botMap[itemKey] ?: 0
    }

    fun getBotNumByFilterItemKeys(itemKeys: List<String>): Int {
        // Keys in itemKeys with no entry add nothing. For counts a=2 and b=3 with keys [a, c], the
        // sum is 2.
        val filterMap = this.botMap.filter {
            itemKeys.contains(it.key)
        }
        var botNum = 0
        filterMap.forEach {
            botNum += it.value
        }
        return botNum;
    }
}
