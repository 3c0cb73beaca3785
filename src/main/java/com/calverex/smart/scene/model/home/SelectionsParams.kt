/*
 * Carries a relation id with the room, category and unbound-room filters, and toString writes them
 * out as JSON text.
 */
package com.calverex.smart.scene.model.home

import org.json.JSONObject

data class SelectionsParams (val relationId: Long,
                             val roomIds: MutableList<String>,
                             val categories: MutableList<String>,
                             // 当前家庭无房间的设备是否需要返回
                             val needUnboundRoom : Boolean) {

    override fun toString(): String {
        val json = JSONObject()
        json.put("relationId", relationId)
        // contentToString makes the list one string, so roomIds ["a","b"] is stored as the text
        // "[a, b]", not a JSON array; categories below works the same way.
        json.put("roomIds", roomIds.toTypedArray().contentToString())
        json.put("categories", categories.toTypedArray().contentToString())
        json.put("needUnboundRoom", needUnboundRoom)
        return json.toString()
    }
}
