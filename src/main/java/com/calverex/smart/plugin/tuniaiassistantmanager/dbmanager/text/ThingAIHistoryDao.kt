/*
 * Declares the history table's queries as Room annotations. Every read except getById is limited
 * to one homeId. Pages sort by primaryId in descending order, so a caller passes the smallest id
 * of the previous page to get the next one. Deletes return the number of rows removed.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * The chat history table. Pages run from the newest row backwards: rows before [primaryId] (all
 * when it is null or 0).
 */
@Dao
interface ThingAIHistoryDao {
    /**
     * Returns the new row's primaryId; a null primaryId on the entity lets SQLite assign it, and a
     * conflict aborts the insert.
     */
    @Insert
    fun insert(data: ThingAIHistory): Long

    /**
     * Matches the row by primaryId; an entity with a null or unknown primaryId changes no row.
     */
    @Update
    fun update(obj: ThingAIHistory)

    @Query("SELECT * FROM thing_ai_history WHERE primaryId = :primaryId")
    fun getById(primaryId: Long): ThingAIHistory?

    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = :source")
    fun deleteBy(homeId: Long, requestId: String, source: Int): Int

    /** The finished texts (type TEXT_FINISH), sent and answered. */
    @Query(
        "SELECT * FROM thing_ai_history WHERE homeId = :homeId AND (:primaryId IS NULL OR :primaryId <= 0 OR primaryId < :primaryId)" +
            " AND (:requestId IS NULL OR requestId = :requestId) AND type = 'TEXT_FINISH'" +
            " AND (:channel IS NULL OR channel = :channel) ORDER BY primaryId DESC LIMIT :size"
    )
    /**
     * Example: size 20 with primaryId 120 returns rows 119 and lower, at most 20 of them; a null
     * or 0 primaryId starts from the newest row.
     */
    fun getListPageDefaultType(homeId: Long, size: Int, primaryId: Long?, requestId: String?, channel: String?): List<ThingAIHistory>

    @Query(
        "SELECT * FROM thing_ai_history WHERE homeId = :homeId AND (:primaryId IS NULL OR :primaryId <= 0 OR primaryId < :primaryId)" +
            " AND (:requestId IS NULL OR requestId = :requestId) AND type = :type" +
            " AND (:channel IS NULL OR channel = :channel) ORDER BY primaryId DESC LIMIT :size"
    )
    /**
     * The type is compared with =, so a null type matches no row.
     */
    fun getListPage(homeId: Long, size: Int, primaryId: Long?, requestId: String?, type: String?, channel: String?): List<ThingAIHistory>

    /**
     * Rows with a NULL createTime never compare as less, so this never deletes them.
     */
    @Query("DELETE FROM thing_ai_history WHERE createTime < :time")
    fun clearBeforeTime(time: Long): Int

    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId")
    fun clearByHomeId(homeId: Long): Int

    /** The other finished rows of a request (skills, custom answers), oldest first. */
    @Query(
        "SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId" +
            " AND type LIKE '%\\_FINISH' ESCAPE '\\' AND type != 'TEXT_FINISH' ORDER BY primaryId ASC"
    )
    /**
     * The underscore is escaped so that it matches a literal "_" before FINISH, not any single
     * character.
     */
    fun getOtherFinishByRequestId(homeId: Long, requestId: String): List<ThingAIHistory>?

    @Query(
        "SELECT * FROM thing_ai_history WHERE homeId = :homeId AND (:primaryId <= 0 OR primaryId < :primaryId)" +
            " ORDER BY primaryId DESC LIMIT :size"
    )
    /**
     * Here primaryId cannot be null; a value of 0 or less starts from the newest row, and rows of
     * every type are returned.
     */
    fun queryHistoryById(size: Int, primaryId: Long, homeId: Long): List<ThingAIHistory>

    /** The row of the message the user sent for a request (source 1). */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = 1 ORDER BY primaryId ASC LIMIT 1")
    fun getSingleSendByRequestId(homeId: Long, requestId: String): ThingAIHistory?
}
