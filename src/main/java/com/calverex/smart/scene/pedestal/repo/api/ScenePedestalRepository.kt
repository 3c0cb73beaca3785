/*
 * Declares how a home's scenes are read, refreshed and saved, with every call scoped by a nullable
 * relationId. Some lookups return a Flow that keeps emitting, others suspend and return once, and
 * the remote list calls wrap their list in Result. It also exposes a flow of scene tabs, each a
 * SceneType paired with a Boolean.
 */
package com.calverex.smart.scene.pedestal.repo.api

import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * A home's scenes (T): the local copy (database), the cloud's, and the sync between them.
 */
interface ScenePedestalRepository<T> {
    val sceneTab: Flow<Pair<SceneType, Boolean>>

    /**
     * A Channel of the same pair type as sceneTab; unlike a Flow, it can be sent to as well as
     * received from.
     */
    fun getInternalSceneTab(): Channel<Pair<SceneType, Boolean>>

    fun getSimpleSceneAll(relationId: Long?): Flow<List<T>>

    suspend fun getSceneAll(relationId: Long?): List<T>

    suspend fun getRemoteSimpleSceneAll(relationId: Long?): Result<List<T>>

    suspend fun getSceneALlMemberCache(relationId: Long?): List<T>

    suspend fun getSceneDetailData(relationId: Long?, sceneId: String): T?

    suspend fun getSceneDetail(relationId: Long?, sceneId: String, isForce: Boolean): T?

    suspend fun getSimpleScene(relationId: Long?, sceneId: String): T?

    suspend fun saveScene(relationId: Long?, sceneData: T): T?

    suspend fun saveEditScene(needCleanGidSid: Boolean?, relationId: Long?, sceneData: T): T?

    suspend fun getSimpleSceneAllByDevice(relationId: Long?, deviceId: String?): List<T>

    suspend fun getSimpleSceneAllByDeviceFromRemote(relationId: Long?, deviceId: String?): List<T>

    suspend fun getSimpleSceneFromLocal(relationId: Long?, sceneId: String?): T?

    suspend fun refreshSimpleSceneAll(relationId: Long?)

    suspend fun getSceneDetailFromNet(relationId: Long?, sceneId: String): T?

    suspend fun getSceneDetailDataOnly(relationId: Long?, sceneId: String): T?

    suspend fun getSceneDetailDataV1(relationId: Long?, sceneId: String, ruleGenre: Int?, homeMode: Boolean): T?

    fun getSimpleSceneListByType(relationId: Long?, type: Int): Flow<List<T>>

    /**
     * Returns nothing; page and pageSize are nullable, so a caller may leave paging out.
     */
    suspend fun refreshSimpleScenesByType(relationId: Long?, type: Int, page: Int?, pageSize: Int?)

    suspend fun getRemoteSimpleScenesByType(relationId: Long?, sceneType: Int, page: Int?, pageSize: Int?): Result<List<T>>

    suspend fun getScenesByType(relationId: Long?, sceneType: Int): List<T>
}
