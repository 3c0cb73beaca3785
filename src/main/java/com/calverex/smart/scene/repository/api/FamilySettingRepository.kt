package com.calverex.smart.scene.repository.api

/**
 * Per-home scene settings kept in the scene database: when the home's scene logs were last read,
 * and whether a new reading cycle started.
 */
interface FamilySettingRepository {
    fun getRelationId(): Long

    suspend fun saveLastTime(relationId: Long?, time: Long): Long

    suspend fun saveCycle(relationId: Long?, cycle: Boolean): Long

    suspend fun queryLastTime(relationId: Long?): Pair<Long, Boolean>
}
