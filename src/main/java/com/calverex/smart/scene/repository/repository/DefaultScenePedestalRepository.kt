package com.calverex.smart.scene.repository.repository

import android.content.Context
import android.database.SQLException
import com.calverex.scene.core.enumerate.MatchType
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.db.SceneEntity
import com.calverex.smart.scene.repository.util.CacheLoaderUtil
import com.calverex.smart.scene.repository.util.DBUtil
import com.calverex.smart.scene.repository.util.GeofenceUtil
import com.calverex.smart.scene.repository.util.RelationUtil
import com.calverex.smart.scene.repository.util.RepositoryAnalysisUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * DefaultScenePedestalRepository
 *
 * @constructor Inject construct function
 * @property sceneService Internal scene service
 * @property sceneDb scene database
 * @property context Android context
 */
@Singleton
class DefaultScenePedestalRepository @Inject constructor(
    private val sceneService: ISceneService,
    private val sceneDb: SceneDataBase,
    private val context: Context,
) : ScenePedestalRepository<NormalScene> {

    /**
     * CONFLATED keeps only the latest pair, so trySend never suspends and replaces a value nobody
     * has read yet. receiveAsFlow hands each value to one collector only; it is not a broadcast.
     */
    private val _sceneTab = Channel<Pair<SceneType, Boolean>>(Channel.CONFLATED)

    /**
     * Serialises the read, diff and write in saveIntoDataBase so two refreshes cannot interleave
     * their deletes and inserts. Mutex is not reentrant, so nothing inside the lock may call
     * saveIntoDataBase again.
     */
    private val writeLock = Mutex()

    /**
     * Get internal scene tab data - real time update
     */
    override val sceneTab: Flow<Pair<SceneType, Boolean>>
        get() = _sceneTab.receiveAsFlow()

    /**
     * Fetch all simple scene data
     * @return Flow<List<NormalScene>> simple scene data
     */
    override fun getSimpleSceneAll(relationId: Long?): Flow<List<NormalScene>> {
        val rId = RelationUtil.getRelationId()
        return CacheLoaderUtil.getCacheFlow(rId, sceneDb)
    }

    /**
     * Fetch all simple scene data from local db
     * @return List<NormalScene> simple scene data
     */
    override suspend fun getSceneAll(relationId: Long?): List<NormalScene> {
        return DBUtil.getAllScenesInDb(RelationUtil.getRelationId().toString(), sceneDb)
            ?.map { it.mapToNormalScene() }
            ?: emptyList()
    }

    /**
     * Fetch all simple scene data from remote
     * @return Result<List<NormalScene>> simple scene data
     */
    override suspend fun getRemoteSimpleSceneAll(relationId: Long?): Result<List<NormalScene>> =
        suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<NormalScene>?> {
                override fun onSuccess(result: List<NormalScene>?) {
                    // A null success becomes an empty list. A succeeded empty result makes
                    // calculatesDiffAndSave delete every local row in scope.
                    continuation.resume(Result.Success(result ?: emptyList()))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Failures resolve as Result.Error instead of throwing, and errorCode is
                    // dropped. Refresh callers check succeeded and leave the cache untouched on
                    // error.
                    continuation.resume(Result.Error(Exception(errorMessage)))
                }
            }
            sceneService.baseService().getSimpleSceneAll(RelationUtil.getRelationId(), callback)
        }

    /**
     * Fetch all scene data from the member cache
     * @return List<NormalScene> scene data
     */
    override suspend fun getSceneALlMemberCache(relationId: Long?): List<NormalScene> =
        suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<NormalScene>?> {
                override fun onSuccess(result: List<NormalScene>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // An error returns an empty list, the same as a cache with no scenes.
                    continuation.resume(emptyList())
                }
            }
            sceneService.baseService().getSceneALlMemberCache(RelationUtil.getRelationId(), callback)
        }


    /**
     * Fetch detail scene data
     * @param sceneId String scene id
     * @return NormalScene detail scene data
     */
    override suspend fun getSceneDetailData(relationId: Long?, sceneId: String): NormalScene? =
        suspendCoroutine { continuation ->
            val rId = relationId ?: RelationUtil.getRelationId()
            val callback = object : IResultCallback<NormalScene?> {
                override fun onSuccess(result: NormalScene?) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Detail fetch errors are thrown. getSceneDetail and getSceneDetailDataOnly
                    // catch them, but getSimpleScene and getSceneDetailFromNet let them propagate.
                    continuation.resumeWithException(Exception(errorMessage))
                }
            }
            sceneService.baseService().getSceneDetailV1(
                rId,
                sceneId,
                null,
                true,
                callback
            )
        }

    /**
     * Get detail scene data
     * first get detail scene data from local, if not exists, not full or forced, get detail scene data from remote
     * @param sceneId
     * @return NormalScene detail scene data
     */
    override suspend fun getSceneDetail(
        relationId: Long?,
        sceneId: String,
        isForce: Boolean
    ): NormalScene? {
        val rId = RelationUtil.getRelationId()
        // The local row decides both the early return and the ruleGenre sent to the remote call.
        // ruleGenre is null when the scene is not stored yet.
        var returnData: NormalScene? = DBUtil.getDbScene(sceneId, sceneDb)
        L.i(TAG,"getSceneDetail, getSceneDetailData(In db) isFullData: ${returnData?.isFullData}")
        // if the full detail scene info exists in the Local Database, return it
        if (!isForce && returnData != null && returnData.isFullData) {
            return returnData
        }
        // get detail scene data from remote
        try {
            // If this throws, returnData keeps the local row, which may be partial or null.
            val detailScene = getSceneDetailDataV1(rId, sceneId, returnData?.ruleGenre, true)
            // Supplement runs before saving, so the placeholder condition and the resolved action
            // names are what get stored.
            sceneDetailNetDataSupplement(rId, detailScene)
            if (detailScene != null) {
                DBUtil.saveDetailScene(rId, detailScene, sceneDb, sceneService)
                // Re-reading returns the scene as mapped back from the database, not the network
                // object.
                returnData = DBUtil.getDbScene(sceneId, sceneDb)
            }
        } catch (e: Exception) {
            L.e(
                TAG,
                "getSceneDetail, getSceneDetailDataV1(From net) exception. ${e.message}-${e.cause}"
            )
        }
        return returnData
    }

    /**
     * Get simple scene from local db, or from remote if it is not in db
     * @param sceneId String
     * @return NormalScene?
     */
    override suspend fun getSimpleScene(relationId: Long?, sceneId: String): NormalScene? {
        var result: NormalScene? = DBUtil.getDbScene(sceneId, sceneDb)
        if (result == null) {
            // The remote fallback is returned without being written to the database.
            result = getSceneDetailDataV1(relationId, sceneId, null, true)
        }
        return result
    }

    /**
     * save scene data via scene service
     * @param relationId relationId
     * @param sceneData NormalScene
     */
    override suspend fun saveScene(relationId: Long?, sceneData: NormalScene): NormalScene? =
        suspendCoroutine { continuation ->
            val callback = object : IResultCallback<NormalScene?> {
                override fun onSuccess(result: NormalScene?) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }
            }
            sceneService.baseService()
                .saveScene(relationId ?: RelationUtil.getRelationId(), sceneData,
                    callback)
        }

    /**
     * save Edit Scene data
     * @param relationId Long? relation id
     * @param sceneData NormalScene edited scene data
     * @throws Exception
     * @return NormalScene? saved scene data
     */
    override suspend fun saveEditScene(
        needCleanGidSid: Boolean?,
        relationId: Long?,
        sceneData: NormalScene
    ): NormalScene? {
        try {
            val rId = RelationUtil.getRelationId()
            // The edits below go to this object. sceneData is changed only where it is assigned
            // directly and in the finally block.
            val toSaveSceneData = NormalScene(sceneData)
            // Manual scenes are always sent without conditions and enabled.
            if (toSaveSceneData.sceneType() == SceneType.SCENE_TYPE_MANUAL) {
                toSaveSceneData.conditions = null
                toSaveSceneData.enabled = true
            }
            // A matchType of 0 is treated as unset and replaced with ANY; a nonzero value is kept.
            toSaveSceneData.matchType =
                if (toSaveSceneData.matchType == 0) MatchType.ANY.type else toSaveSceneData.matchType
            toSaveSceneData.subMatchType =
                if (toSaveSceneData.subMatchType == 0) MatchType.ANY.type else toSaveSceneData.subMatchType
            val savedScene =
                if (toSaveSceneData.id.isNullOrBlank()) { // new scene data
                    // The flag is written to both objects so the caller holds the same value that
                    // was sent.
                    if (needCleanGidSid != null) {
                        // needCleanGidSid is not null, need to assign
                        sceneData.needCleanGidSid = needCleanGidSid
                        toSaveSceneData.needCleanGidSid = needCleanGidSid
                    }
                    // New automations are always created enabled. A modified automation keeps
                    // whatever enabled state it carries.
                    if (toSaveSceneData.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
                        sceneData.enabled = true
                        toSaveSceneData.enabled = true
                    }
                    saveScene(rId, toSaveSceneData)
                } else { // modify scene data
                    if (needCleanGidSid != null) {
                        // needCleanGidSid is not null, need to assign
                        sceneData.needCleanGidSid = needCleanGidSid
                        toSaveSceneData.needCleanGidSid = needCleanGidSid
                    }
                    // modify scene
                    modifyScene(needCleanGidSid, toSaveSceneData.id, toSaveSceneData)
                }
            // A null result skips the placeholder, the tab signal and the database write, and null
            // is returned.
            savedScene?.let { scene ->
                if (scene.getConditions() == null || scene.getConditions().isEmpty()) {
                    // placeholder condition for scenes without conditions
                    scene.conditions = listOf(SceneCondition().apply {
                        entityType = 99
                    })
                }
                // The pair is sent on every successful save, even when the database write below is
                // skipped.
                _sceneTab.trySend(Pair(scene.sceneType(), false))
                // This reads the caller's sceneData, not the copy. Both null and true save; only
                // an explicit false skips the database write.
                if (sceneData.scenarioRule != false) {
                    DBUtil.saveDetailScene(rId, scene, sceneDb, sceneService)
                }
            }
            return savedScene
        } catch (e: Exception) {
            L.e(TAG, "saveEditScene exception caught: ${e.message}", e)
            // The exception is rethrown after logging, and the finally block still runs.
            throw e
        } finally {
            //recover data with ManualData is modified
            if (sceneData.sceneType() == SceneType.SCENE_TYPE_MANUAL) {
                // Runs on both success and failure. A manual scene whose conditions are null or
                // empty gets the placeholder condition back.
                if (sceneData.getConditions().isNullOrEmpty()) {
                    L.e(TAG, "ManualData is modified, restore conditions.")
                    sceneData.conditions = listOf(SceneCondition().apply {
                        entityType = 99
                    })
                }
            }
        }
    }

    /**
     * modify Edit Scene data
     * @param sceneId String scene id
     * @param sceneData NormalScene edited scene data
     */
    private suspend fun modifyScene(
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene
    ): NormalScene? =
        suspendCoroutine { continuation ->
            val callback = object : IResultCallback<NormalScene?> {
                override fun onSuccess(result: NormalScene?) {
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(Exception(errorMessage))
                }
            }
            sceneService.baseService()
                .modifyScene(needCleanGidSid,
                    sceneId,
                    sceneData,
                    callback)
        }

    /**
     * get Simple Scene by device
     * @param relationId Long relation id
     * @param deviceId String device id to filter
     * @return List<NormalScene> filtered scene list
     */
    override suspend fun getSimpleSceneAllByDevice(
        relationId: Long?,
        deviceId: String?,
    ): List<NormalScene> {
        // Reads the local database only. groupHasDevice is called only when an action's entityId
        // does not match directly.
        return getSceneAll(RelationUtil.getRelationId()).filter { data ->
            // 判断通过设备本身过滤（联动关联设备）
            (data.conditions?.any { it.entityId == deviceId } == true) ||
                    // 判断是否包含设备本身（联动执行-控制设备）
                    (data.actions?.any { action ->
                        action.entityId == deviceId ||
                                sceneService.extService().groupHasDevice(action, deviceId)
                    } == true)
        }
    }

    /**
     * get Simple Scene by device
     * @param relationId Long relation id
     * @param deviceId String device id to filter
     * @return List<NormalScene> filtered scene list
     */
    override suspend fun getSimpleSceneAllByDeviceFromRemote(
        relationId: Long?,
        deviceId: String?,
    ): List<NormalScene> {
        // When data is null, the filter is skipped and an empty list is returned.
        return getRemoteSimpleSceneAll(RelationUtil.getRelationId()).data?.filter { data ->
            // 判断通过设备本身过滤（联动关联设备）
            (data.conditions?.any { it.entityId == deviceId } == true) ||
                    // 判断是否包含设备本身（联动执行-控制设备）
                    (data.actions?.any { action ->
                        action.entityId == deviceId ||
                                sceneService.extService().groupHasDevice(action, deviceId)
                    } == true)
        } ?: emptyList()
    }

    override suspend fun getSimpleSceneFromLocal(
        relationId: Long?,
        sceneId: String?
    ): NormalScene? {
        return DBUtil.getDbScene(sceneId, sceneDb)
    }

    /**
     * Refresh all simple scene cache data
     */
    override suspend fun refreshSimpleSceneAll(relationId: Long?) {
        val rId = RelationUtil.getRelationId()
        val remoteSource = getRemoteSimpleSceneAll(rId)
        // Nothing is written unless the fetch succeeded. The open check runs first, so a
        // SQLException reaches the caller before any diff starts.
        if (remoteSource.succeeded) {
            checkDatabaseCanOpen(rId)
            saveIntoDataBase(rId, remoteSource)
        }
    }

    /**
     * check database can open
     * @param rId relation id
     */
    private fun checkDatabaseCanOpen(rId: Long) {
        try {
            // A probe read only; its result is discarded.
            DBUtil.getAllScenesInDb(rId.toString(), sceneDb)
        } catch (ex: SQLException) {
            L.e(TAG, ex.message, ex)
            try {
                // Failures in the analytics report are logged and swallowed, so the original
                // SQLException is always the one rethrown.
                ex.message?.let {
                    if (it.contains("file is not a database")) {
                        RepositoryAnalysisUtil.eventMap("thing_xz3n741ev9u749aepms6iaafh8be5obg")
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, e.message, e)
            }
            throw ex
        }
    }

    /**
     * save into data base
     * @param relationId relation id
     * @param remoteSource remote scene source
     * @param sceneType scene type, optional
     */
    private suspend fun saveIntoDataBase(
        relationId: Long?,
        remoteSource: Result<List<NormalScene>>,
        sceneType: Int? = null,
    ) {
        writeLock.withLock {
            // Get local database data
            val localDbData =
                if (sceneType == null) getSceneAll(relationId) else getScenesByType(
                    relationId,
                    sceneType
                )
            // Calculate differences between local and remote data, and save.
            calculatesDiffAndSave(localDbData, remoteSource, sceneType, relationId)
        }
    }

    private fun calculatesDiffAndSave(
        localDbData: List<NormalScene>,
        remoteSource: Result<List<NormalScene>>,
        sceneType: Int?,
        relationId: Long?,
    ) {
        val remoteData = remoteSource.data

        // With an empty local table, deletion is skipped and every remote scene is inserted below.
        if (localDbData.isNotEmpty()) {
            if (remoteData.isNullOrEmpty()) {
                // delete local data
                if (sceneType == null) {
                    DBUtil.deleteDbSceneAll(relationId.toString(), sceneDb)
                } else {
                    DBUtil.deleteDbScenesByType(relationId.toString(), sceneType, sceneDb)
                }
            } else {
                // both local and remote data are not empty
                // calculate local data need to delete, need to update...etc.
                val localSourceDatas = localDbData.toMutableList()
                val localDatasSize = localSourceDatas.size
                L.i(
                    TAG,
                    "localData size: $localDatasSize, remoteData size: ${remoteData.size}"
                )
                // Scenes with a null id are left out of both id lists.
                val localSceneIds = localSourceDatas.mapNotNull { it.id }
                val remoteSceneIds = remoteData.mapNotNull { it.id }
                val toDelLocalSceneIds = localSceneIds.toMutableList()
                // When remote has no non-null ids, toDelLocalSceneIds keeps every local id and all
                // of them are deleted.
                if (remoteSceneIds.isNotEmpty()) {
                    // removeAll returns false when no local id appears remotely, and the list then
                    // still holds all local ids. Example: local [a,b,c] and remote [b,c,d] give
                    // [a] to delete.
                    if (toDelLocalSceneIds.removeAll(remoteSceneIds)) {
                        L.i(
                            TAG,
                            "remoteSceneIds size: ${remoteSceneIds.size}, after removeAll remoteSceneIds, toDelLocalSceneIds size: ${toDelLocalSceneIds.size}"
                        )
                    } else {
                        L.e(TAG, "toDelLocalSceneIds removeAll remoteSceneIds to get batchDelDataList failed, will del all localData.")
                    }
                }

                // Uses the size before any deletion. Example: local [a,a,b] and remote [a,b] leave
                // nothing to delete by id, but 3 > 2, so everything is deleted and then reinserted
                // below.
                val duplicateSceneDataExist = localSourceDatas.size > remoteData.size

                if (toDelLocalSceneIds.isNotEmpty()) {
                    // delete local data that not in remote data
                    DBUtil.deleteBatchDbScene(toDelLocalSceneIds, sceneDb, sceneService)
                } else if (duplicateSceneDataExist){ // to solve data duplication problem, delete all local data
                    L.e(TAG, "delete all scene data in relationId: $relationId when data duplication occurs.")
                    DBUtil.deleteDbSceneAll(relationId.toString(), sceneDb)
                    RepositoryAnalysisUtil.eventDirtyDataCleanTrigger(sceneType)
                }
            }
        }
        // saving
        if (sceneType == null || SceneType.SCENE_TYPE_MANUAL.type != sceneType) {
            GeofenceUtil.resetGeofence(sceneService)
        }

        // Only manual and automation scenes are written. Each type is indexed from 0 separately.
        // Example: 2 manuals and 3 automations get indices 0,1 and 0,1,2.
        val normalManuals = remoteData?.filter { it.sceneType() == SceneType.SCENE_TYPE_MANUAL }
        val normalAutomations =
            remoteData?.filter { it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION }
        //convert to sceneEntity
        val remoteSceneEntityList = mutableListOf<SceneEntity>()
        normalManuals?.forEachIndexed { index, scene ->
            scene.mapToEntity(index).let {
                remoteSceneEntityList.add(it)
            }
        }

        normalAutomations?.forEachIndexed { index, scene ->
            scene.mapToEntity(index).let {
                remoteSceneEntityList.add(it)
            }
        }

        remoteSceneEntityList.apply {
            if (isNotEmpty()) {
                // find the remote entities that already exist in db
                val remoteSceneIds = this.mapNotNull { it.sceneId }
                // The lookup is by sceneId only; relationId is not passed.
                val localSceneList = sceneDb.sceneFtsDao().selectScenesWithSceneIds(remoteSceneIds)
                L.d(TAG, "localSceneList size: ${localSceneList?.size ?: 0}.")
                val localSceneListMap = localSceneList?.associateBy { it.sceneId }
                L.i(TAG, "localSceneListMap size: ${localSceneListMap?.size ?: 0}.")
                val alreadyInDbRemoteSceneList = mutableListOf<SceneEntity>()
                localSceneListMap?.let {
                    this.forEach {
                        // Taking the stored rowid lets batchUpdate overwrite the existing row
                        // instead of adding a second copy.
                        localSceneListMap[it.sceneId]?.let { local ->
                            // set to corresponding rowid
                            it.rowid = local.rowid
                            // add to alreadyInDbRemoteSceneList
                            alreadyInDbRemoteSceneList.add(it)
                        }
                    }
                }
                val toInsertDbSceneList = mutableListOf<SceneEntity>()
                if (alreadyInDbRemoteSceneList.isNotEmpty()) {
                    // removeAll depends on SceneEntity equality. If nothing is removed, the
                    // fallback drops entries by sceneId using the keys from the database lookup.
                    if (this.removeAll(alreadyInDbRemoteSceneList)) {
                        L.i(TAG, "alreadyInDbRemoteSceneList size: ${alreadyInDbRemoteSceneList.size}, after removeAll alreadyInDbRemoteSceneList, toInsertDbSceneList size: ${this.size}")
                        toInsertDbSceneList.addAll(this)
                    } else {
                        L.e(TAG,"remoteSceneEntityList removeAll alreadyInDbRemoteSceneList to get toInsertDataList failed. change way!")
                        val alreadyInDbRemoteSceneIds = localSceneListMap?.keys ?: emptySet()
                        toInsertDbSceneList.addAll(this.filterNot { alreadyInDbRemoteSceneIds.contains(it.sceneId) })
                    }
                    // to update
                    L.e(TAG, "to update list size: ${alreadyInDbRemoteSceneList.size}")
                    alreadyInDbRemoteSceneList.forEach {
                        L.d(TAG, "${it.name} now index: ${it.index}, rowid: ${it.rowid}")
                    }
                    sceneDb.sceneFtsDao().batchUpdate(alreadyInDbRemoteSceneList).apply {
                        L.e(TAG, "updated RowsCount: ${this}.")
                    }
                } else {
                    toInsertDbSceneList.addAll(this)
                }
                if (toInsertDbSceneList.isNotEmpty()) {
                    //to insert
                    L.e(TAG, "to insert list size: ${toInsertDbSceneList.size}")
                    // Receives only scenes with no row yet, so each sceneId is inserted at most
                    // once per refresh.
                    sceneDb.sceneFtsDao().insertAll(toInsertDbSceneList)
                        .apply {
                            L.e(TAG, "inserted rowIds size: ${this.size}")
                        }
                }
            }
        }

        L.i(TAG, "sceneType: $sceneType refresh done.")
    }

    /**
     * Returns the channel itself rather than the flow, so holders can also send to it or close it.
     */
    override fun getInternalSceneTab() = _sceneTab

    /**
     * get Scene Detail Data From Net
     * @param relationId relationId
     * @param sceneId scene id
     */
    override suspend fun getSceneDetailFromNet(relationId: Long?, sceneId: String): NormalScene? {
        val rId = RelationUtil.getRelationId()
        val detailScene = getSceneDetailDataV1(rId, sceneId, null, true)
        sceneDetailNetDataSupplement(rId, detailScene)
        detailScene?.let {
            DBUtil.saveDetailScene(rId, it, sceneDb, sceneService)
        }
        return detailScene
    }

    /**
     * Supplement network details for scene data
     * @param relationId
     * @param sceneData
     */
    private suspend fun sceneDetailNetDataSupplement(relationId: Long, sceneData: NormalScene?) {
        sceneData?.let {
            // Null and empty conditions are both replaced with the same placeholder that
            // saveEditScene uses.
            if (it.getConditions() == null || it.getConditions().isEmpty()) {
                // placeholder condition for scenes without conditions
                it.conditions = listOf(SceneCondition().apply {
                    entityType = 99
                })
            }
            it.actions?.onEach { action ->
                if (sceneTypeArray.contains(action.actionExecutor)) {
                    try {
                        // fill in the name of the scene the action refers to
                        val actionScene = getSimpleScene(relationId, action.entityId ?: "")
                        action.entityName = actionScene?.getName() ?: it.getName()
                    } catch (e: Exception) {
                        L.e(
                            TAG,
                            "sceneDetailNetDataSupplement, getSceneDetailData(From net) exception. ${e.message}-${e.cause}"
                        )
                    }
                }
            }
        }
    }

    override suspend fun getSceneDetailDataOnly(relationId: Long?, sceneId: String): NormalScene? {
        var returnData: NormalScene? = null
        val rId = relationId ?: RelationUtil.getRelationId()
        try {
            // This is assigned before the supplement, so the network object is returned as long as
            // the fetch succeeds. Nothing is written to the database.
            val detailScene = getSceneDetailDataV1(rId, sceneId, null, true)
            returnData = detailScene
            sceneDetailNetDataSupplement(rId, detailScene)
        } catch (e: Exception) {
            L.e(TAG, "getSceneDetailDataOnly exception. ${e.message}-${e.cause}")
        }
        return returnData
    }

    /**
     * get scene detail data from net by sceneId
     * return a NormalScene object
     * @param sceneId
     * @return detail scene data
     */
    override suspend fun getSceneDetailDataV1(
        relationId: Long?,
        sceneId: String,
        ruleGenre: Int?,
        homeMode: Boolean,
    ): NormalScene? = suspendCoroutine { continuation ->
        val callback = object : IResultCallback<NormalScene?> {
            override fun onSuccess(result: NormalScene?) {
                continuation.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(Exception(errorMessage))
            }
        }
        sceneService.baseService().getSceneDetailV1(
            relationId ?: RelationUtil.getRelationId(),
            sceneId,
            ruleGenre,
            homeMode,
            callback
        )
    }

    /**
     * get Simple Scene List with Flow result by type
     * @param relationId Long? relationId
     * @param type Int sceneType
     */
    override fun getSimpleSceneListByType(
        relationId: Long?,
        type: Int,
    ): Flow<List<NormalScene>> {
        val rId = RelationUtil.getRelationId()
        return CacheLoaderUtil.getCacheFlow(rId, sceneDb, type)
    }

    /**
     * refresh simple scenes by type
     * @param relationId Long relationId
     * @param type Int scene type
     * @param page Int? page number
     * @param pageSize Int? page size
     */
    override suspend fun refreshSimpleScenesByType(
        relationId: Long?,
        type: Int,
        page: Int?,
        pageSize: Int?,
    ) {
        val rId = RelationUtil.getRelationId()
        // page (an offset) and pageSize are passed through unchanged. The diff then runs against
        // all local rows of this type, so only a reply holding them all is saved: the first page,
        // shorter than its size.
        val remoteSource = getRemoteSimpleScenesByType(rId, type, page, pageSize)
        if (remoteSource.succeeded && (page ?: 0) == 0 && (pageSize == null || (remoteSource.data?.size ?: 0) < pageSize)) {
            checkDatabaseCanOpen(rId)
            saveIntoDataBase(rId, remoteSource, type)
        }
    }

    /**
     * get remote simple scenes by type
     * @param relationId Long relationId
     * @param sceneType Int scene type
     * @param page Int? page number
     * @param pageSize Int? page size
     */
    override suspend fun getRemoteSimpleScenesByType(
        relationId: Long?,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
    ): Result<List<NormalScene>> = suspendCoroutine { continuation ->
        val callback = object : IResultCallback<FusionPageNormalScenes?> {
            override fun onSuccess(result: FusionPageNormalScenes?) {
                continuation.resume(Result.Success(result?.datas ?: emptyList()))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resume(Result.Error(Exception(errorMessage)))
            }
        }
        sceneService.baseService()
            .getHomeSimpleScenesByType(
                RelationUtil.getRelationId(),
                sceneType, page, pageSize,
                callback
            )
    }

    /**
     * get scenes by type
     * @param relationId Long? relationId
     * @param sceneType Int sceneType
     */
    override suspend fun getScenesByType(
        relationId: Long?,
        sceneType: Int,
    ): List<NormalScene> {
        return DBUtil.getScenesByTypeInDb(
            RelationUtil.getRelationId().toString(),
            sceneType,
            sceneDb
        )?.map { it.mapToNormalScene() } ?: emptyList()
    }

    companion object {
        const val TAG = "DefaultScenePedestalRepository"
    }
}
