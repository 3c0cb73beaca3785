/*
 * Declares the chat-history operations the assistant's callers use: inserting and updating rows,
 * reading pages and single rows, deleting by request, home or age, and grouping rows by request
 * id.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory

/** The assistant's chat history store of the signed-in user. */
interface IAIDBManager {
    fun insert(data: ThingAIHistory): Long?

    fun update(obj: ThingAIHistory)

    fun deleteTextAndSkill(primaryId: Long): Int

    /**
     * Page rows come back as string-keyed maps, not as entities.
     */
    fun getListPage(req: HistoryReq): List<Map<String, Any>>

    fun clearOneMonthData(): Int

    fun clearByHomeId(homeId: Long): Int

    fun getById(primaryId: Long): ThingAIHistory?

    fun queryHistoryGroupByRequestId(
        size: Int,
        primaryId: Long,
        channels: List<String?>?,
        sessions: List<String?>?,
    ): List<List<ThingAIHistory>>

    fun queryTopHistoryByRequestId(requestId: String): ThingAIHistory?
}
