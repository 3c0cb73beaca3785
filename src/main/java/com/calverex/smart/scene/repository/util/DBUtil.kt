/*
 * Keeps the local scene and city tables in step with scene changes, and keeps geofences in step
 * with scene conditions. Writes that add, change or drop a scene first tear down geofences built
 * from the stored conditions. They then set geofences up again from the new conditions and enabled
 * state, so a row must be read before it is deleted. Scene rows are scoped by a relation id, and
 * new scenes get a position one below the current minimum.
 */
package com.calverex.smart.scene.repository.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.repository.db.LocationEntity
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.db.SceneEntity
import com.calverex.smart.scene.repository.repository.conditionEntity2SceneCondition
import com.calverex.smart.scene.repository.repository.mapToEntity
import kotlinx.coroutines.flow.Flow

object DBUtil {
    fun saveDetailScene(
        relationId: Long,
        normalScene: NormalScene,
        sceneDb: SceneDataBase,
        sceneService: ISceneService,
    ) {
        // The stored row for the incoming id decides between updating and inserting.
        val dbScene = sceneDb.sceneFtsDao().searchScene(normalScene.id)
        if (dbScene != null) {
            // Geofences for the stored conditions are removed before anything is written, so none
            // from old conditions remain after the conditions change.
            GeofenceUtil.removeGeofence(dbScene.conditions?.map {
                conditionEntity2SceneCondition(
                    it
                )
            }, sceneService)
            // With the same scene type, the row is updated in place and keeps its position. A
            // different type means a delete and a fresh insert.
            if (dbScene.sceneType() == normalScene.sceneType()) {
                with(dbScene) {
                    updateFields(normalScene)
                    sceneDb.sceneFtsDao().update(this)
                }
            } else {
                // deleteDbScene reads the row again and removes its geofences before dropping it.
                deleteDbScene(dbScene.sceneId ?: "", sceneDb, sceneService)
                // With a minimum position of 3, the new row gets 2, below every existing position
                // for this relation.
                val minPosition = sceneDb.sceneFtsDao().searchMinPosition(relationId.toString())
                sceneDb.sceneFtsDao().insert(normalScene.mapToEntity(minPosition - 1))
            }
            GeofenceUtil.switchGeofence(normalScene.conditions, sceneService, normalScene.isEnabled)
        } else {
            // With no stored row, geofences are set up from the new conditions and the scene is
            // inserted one below the current minimum position.
            GeofenceUtil.switchGeofence(normalScene.conditions, sceneService, normalScene.isEnabled)
            val minPosition = sceneDb.sceneFtsDao().searchMinPosition(relationId.toString())
            sceneDb.sceneFtsDao().insert(normalScene.mapToEntity(minPosition - 1))
        }
    }

    fun getDbScene(sceneId: String?, sceneDb: SceneDataBase): NormalScene? {
        return sceneDb.sceneFtsDao().searchScene(sceneId)?.mapToNormalScene()
    }

    fun deleteDbScene(sceneId: String, sceneDb: SceneDataBase, sceneService: ISceneService) {
        // The row is read and its geofences removed before the delete, because its conditions
        // cannot be read once it is gone.
        getDbScene(sceneId, sceneDb)?.let { GeofenceUtil.removeGeofence(it.conditions, sceneService) }
        sceneDb.sceneFtsDao().deleteScene(sceneId)
    }

    fun deleteBatchDbScene(
        sceneIds: List<String>,
        sceneDb: SceneDataBase,
        sceneService: ISceneService,
    ) {
        // Each id costs one lookup for geofence removal, and ids with no row are skipped. The
        // delete itself then runs as a single batch.
        sceneIds.forEach {
            getDbScene(it, sceneDb)?.let { scene ->
                GeofenceUtil.removeGeofence(scene.conditions, sceneService)
            }
        }

        val affectedRowsCount = sceneDb.sceneFtsDao().deleteBatchScene(sceneIds)
        L.e("DefaultScenePedestalRepository", "deleteBatchScene affectedRowsCount: $affectedRowsCount.")
    }

    fun modifyRoomBatchDbScene(
        sceneIdList: List<String>,
        roomIdList: List<String>,
        sceneDb: SceneDataBase,
    ) {
        // A null query result leaves everything unchanged. Otherwise each found entity is mutated
        // in place, its room list replaced wholesale by roomIdList, and the same objects go to the
        // batch update.
        sceneDb.sceneFtsDao().selectScenesWithSceneIds(sceneIdList)?.let { sceneEntityList ->
            val toUpdateList = sceneEntityList.map { scene ->
                scene.roomIds = roomIdList
                scene
            }
            sceneDb.sceneFtsDao().batchUpdate(toUpdateList)
        }
    }

    fun deleteDbSceneAll(relationId: String, sceneDb: SceneDataBase) {
        sceneDb.sceneFtsDao().deleteAll(relationId)
    }

    fun deleteDbScenesByType(relationId: String, sceneType: Int, sceneDb: SceneDataBase) {
        sceneDb.sceneFtsDao().deleteScenesByType(relationId, sceneType)
    }

    /**
     * Returns the DAO's Flow, whereas getAllScenesInDb returns a plain list.
     */
    fun getDbSceneAll(relationId: String, sceneDb: SceneDataBase): Flow<List<SceneEntity>> {
        return sceneDb.sceneFtsDao().searchAllScenes(relationId)
    }

    fun getDbScenesByType(
        relationId: String,
        type: Int,
        sceneDb: SceneDataBase,
    ): Flow<List<SceneEntity>> {
        return sceneDb.sceneFtsDao().searchScenesByType(relationId, type)
    }

    fun getAllScenesInDb(relationId: String, sceneDb: SceneDataBase): List<SceneEntity> {
        return sceneDb.sceneFtsDao().getAllScenes(relationId)
    }

    fun getScenesByTypeInDb(
        relationId: String,
        type: Int,
        sceneDb: SceneDataBase,
    ): List<SceneEntity> {
        return sceneDb.sceneFtsDao().getScenesByType(relationId, type)
    }

    fun modifyDbScene(
        sceneId: String,
        enable: Boolean,
        sceneDb: SceneDataBase,
        sceneService: ISceneService,
    ) {
        // An unknown id does nothing. Geofences are switched to the requested state even when
        // enabled already matches, but the row is written back through insert only when the flag
        // changes.
        sceneDb.sceneFtsDao().searchScene(sceneId)?.let {
            GeofenceUtil.switchGeofence(it.conditions?.map {
                conditionEntity2SceneCondition(
                    it
                )
            }, sceneService, enable)
            if (it.enabled != enable) {
                it.enabled = enable
                sceneDb.sceneFtsDao().insert(it)
            }
        }
    }

    fun getDbCityAll(countryCode: String?, sceneDb: SceneDataBase): List<LocationEntity> {
        return sceneDb.locationFstDao().searchAllLocation(countryCode.orEmpty())
    }

    fun saveCity(countryCode: String?, cits: List<LocationCity>, sceneDb: SceneDataBase) {
        // Every city is mapped with the same country code, with null taken through orEmpty as in
        // getDbCityAll.
        sceneDb.locationFstDao().insertAll(cits.map { it.mapToEntity(countryCode.orEmpty()) })
    }
}
