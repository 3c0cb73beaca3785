/*
 * Stores a last time and a new-cycle flag for the current relation in the scene database through
 * familyFstDao. Each method reads the relation id from RelationUtil.getRelationId(), and the local
 * value shadows the relationId parameter. The save methods update the first matching row and
 * re-insert it, or insert a fresh entity with defaults when no row exists.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.repository.api.FamilySettingRepository
import com.calverex.smart.scene.repository.db.FamilySettingEntity
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.util.RelationUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultFamilySettingRepository @Inject constructor(
    private val sceneDb: SceneDataBase,
) : FamilySettingRepository {

    override fun getRelationId(): Long {
        return RelationUtil.getRelationId()
    }

    /**
     * With an existing row, only lastTime changes and isNewCycle keeps its stored value. With no
     * row, a new row is written as (time, true). The returned Long is whatever the dao's insert
     * yields.
     */
    override suspend fun saveLastTime(relationId: Long?, time: Long): Long {
        val relationId = getRelationId()
        val familySettingList =
            sceneDb.familyFstDao().queryFamilySetting(relationId)
        familySettingList?.firstOrNull()?.let { familySetting ->
            familySetting.lastTime = time
            return sceneDb.familyFstDao().insert(familySetting)
        }
        return sceneDb.familyFstDao()
            .insert(FamilySettingEntity(relationId, time, isNewCycle = true))
    }

    /**
     * A new row gets lastTime 0L, so queryLastTime would then return (0, cycle).
     */
    override suspend fun saveCycle(relationId: Long?, cycle: Boolean): Long {
        val relationId = getRelationId()
        val familySettingList =
            sceneDb.familyFstDao().queryFamilySetting(relationId)
        familySettingList?.firstOrNull()?.let { familySetting ->
            familySetting.isNewCycle = cycle
            return sceneDb.familyFstDao().insert(familySetting)
        }
        return sceneDb.familyFstDao()
            .insert(FamilySettingEntity(relationId, 0L, isNewCycle = cycle))
    }

    /**
     * A null or empty query result falls back to (0L, true). For example, a relation that was
     * never saved reads as time 0 and a new cycle.
     */
    override suspend fun queryLastTime(relationId: Long?): Pair<Long, Boolean> {
        val relationId = getRelationId()
        val familySettingList =
            sceneDb.familyFstDao().queryFamilySetting(relationId)
        val familySettingRes =
            familySettingList?.map { Pair<Long, Boolean>(it.lastTime, it.isNewCycle) }
        return familySettingRes?.firstOrNull() ?: Pair(0L, true)
    }
}
