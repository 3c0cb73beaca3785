package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of the assistant's chat history: a message the user sent (source 1) or one the assistant
 * answered (source 2), with its request, home, content (JSON) and state (type, e.g. TEXT_FINISH).
 */
@Entity(tableName = "thing_ai_history")
data class ThingAIHistory(
    @PrimaryKey(autoGenerate = true)
    var primaryId: Long?,
    var code: String?,
    var message: String?,
    var requestId: String?,
    var userId: String?,
    var homeId: Long?,
    var source: Int?,
    var data: String?,
    var createTime: Long?,
    var updateTime: Long?,
    var type: String?,
    var channel: String?,
    var options: String?,
    var session: String?,
) {
    companion object {
        /** The row of a message the user sent (source 1). */
        fun createSendMessageObj(
            code: String?, message: String?, requestId: String?, userId: String?, homeId: Long?,
            data: String?, createTime: Long?, updateTime: Long?, type: String?, channel: String?,
            options: String?, session: String?,
        ): ThingAIHistory = ThingAIHistory(
            null, code, message, requestId, userId, homeId, 1, data, createTime, updateTime, type,
            channel, options, session
        )
    }
}
