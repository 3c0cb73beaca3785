package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * The scenes of a home as the scene pages use them: the local copy (following the database), the
 * cloud's, saving, switching, sorting, deleting and moving them between rooms, the home's scene
 * limits and the scene tab state.
 */
interface SceneRepository {
    val refreshTabMoreIcon: Flow<Boolean>

    fun getSceneTab(): Flow<Pair<SceneType, Boolean>>

    fun getSimpleSceneAll(relationId: Long?): Flow<List<NormalScene>>

    fun getSimpleSceneListByType(relationId: Long?, type: Int): Flow<List<NormalScene>>

    suspend fun getSceneAll(relationId: Long?): List<NormalScene>

    suspend fun getRemoteSimpleSceneAll(relationId: Long?): Result<List<NormalScene>>

    suspend fun getSimpleScene(relationId: Long?, sceneId: String): NormalScene

    suspend fun getSimpleSceneFromLocal(relationId: Long?, sceneId: String?): NormalScene

    suspend fun getSimpleSceneAllByDevice(relationId: Long?, deviceId: String?): List<NormalScene>

    suspend fun getSceneDetail(relationId: Long?, sceneId: String, isForce: Boolean): NormalScene?

    suspend fun refreshSimpleSceneAll(relationId: Long?)

    suspend fun refreshSimpleScenesByType(relationId: Long?, type: Int, page: Int?, pageSize: Int?)

    suspend fun saveEditScene(needCleanGidSid: Boolean?, relationId: Long?, sceneData: NormalScene): NormalScene

    suspend fun saveRecommendScene(relationId: Long, recommendId: String, editScene: NormalScene): Boolean

    /** Turns a recommendation down (the scene data, if any, says which version was seen). */
    suspend fun handleDislikeRecommendSceneData(relationId: Long, recommendId: String, sceneData: NormalScene?): Boolean

    suspend fun switchAutomation(sceneId: String, enable: Boolean): Boolean

    suspend fun switchDbAutomation(sceneId: String, enable: Boolean)

    suspend fun sortSceneList(relationId: Long, sceneIds: List<String?>): Boolean

    suspend fun deleteScene(relationId: Long, sceneId: String): Boolean

    suspend fun deleteBatchScene(relationId: Long, sceneIds: List<String>): Boolean

    /** Drops a scene from the local scene table only (the cloud has removed it already). */
    suspend fun deleteDbScene(sceneId: String)

    fun modifyRoomsBatchScene(relationId: Long, ruleIds: String, roomIds: String): Flow<Result<Boolean>>

    suspend fun getCountLimit(relationId: Long): CountLimit?

    fun getSceneListIsEmpty(): MutableMap<SceneType, Boolean>

    fun setSceneListIsEmpty(map: MutableMap<SceneType, Boolean>)
}
