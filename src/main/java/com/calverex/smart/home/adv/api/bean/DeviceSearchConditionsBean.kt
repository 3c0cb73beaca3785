/*
 * Stores device search filters (rooms, categories, modes and a no-room flag) and turns them into
 * JSON text, an emptiness test and a condition count.
 */
package com.calverex.smart.home.adv.api.bean

import org.json.JSONObject

data class DeviceSearchConditionsBean(
    var noRoomFilter: Boolean,
    val roomIds: List<String>,
    val categoryIds: Map<String, List<String>>,
    val modeIds: List<String>
) {
    // 转换为string
    override fun toString(): String {
        return JSONObject().apply {
            put("roomIds", roomIds.toString())
            // Only the category keys are written, so each key's id list is left out of the text.
            put("categoryIds", categoryIds.keys.toString())
            put("modeIds", modeIds.toString())
            put("noRoomFilter", noRoomFilter)
        }.toString()
    }

    // 是否为空
    fun isEmpty(): Boolean {
        return roomIds.isEmpty() && categoryIds.isEmpty() && modeIds.isEmpty() && !noRoomFilter
    }

    // 是否非空
    fun isNotEmpty(): Boolean = !isEmpty()

    fun getConditionCount(): Int {
        var count = 0
        count += roomIds.size
        // Each category counts once, whatever ids it maps to. For example, two rooms, one category
        // with three ids and noRoomFilter true give a count of 4.
        count += categoryIds.size
        count += modeIds.size
        if (noRoomFilter) count++
        return count
    }
}
