/*
 * Implements SceneRepository in two ways. Reads, refreshes and edit saves go straight to
 * scenePedestalRepository, while cloud writes run through call, which suspends until the scene
 * service's IResultCallback answers. A cloud write touches local state only after the cloud
 * reports true: it either refreshes the pedestal repository's list or edits the database through
 * DBUtil. The class also keeps one piece of shared state, the per-type emptiness map, whose
 * updates drive the refreshTabMoreIcon flow.
 */
package com.calverex.smart.scene.repository.repository

import android.content.Context
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository
import com.calverex.smart.scene.repository.api.SceneRepository
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.util.DBUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The scene pages' scene repository: reads and saves go through the scene list repository (the
 * database kept in step with the cloud); switching, sorting, deleting and room moves go to the
 * cloud through the scene service and are then written to the database.
 */
@Singleton
class DefaultSceneRepository @Inject constructor(
    private val sceneService: ISceneService,
    private val sceneDb: SceneDataBase,
    private val context: Context,
    private val scenePedestalRepository: ScenePedestalRepository<NormalScene>,
) : SceneRepository {

    /**
     * Last reported emptiness per scene type, where true means that type's list has no scenes.
     * Only setSceneListIsEmpty writes it, and readers get a copy.
     */
    private val sceneListIsEmpty = mutableMapOf<SceneType, Boolean>()

    /**
     * Starts false, so the more icon stays hidden until setSceneListIsEmpty reports a type that
     * has scenes.
     */
    private val _refreshTabMoreIcon = MutableStateFlow(false)

    /**
     * A read-only view of the state flow; a new collector first receives the latest value.
     */
    override val refreshTabMoreIcon: Flow<Boolean> = _refreshTabMoreIcon

    override fun getSceneTab(): Flow<Pair<SceneType, Boolean>> = scenePedestalRepository.sceneTab

    override fun getSimpleSceneAll(relationId: Long?) = scenePedestalRepository.getSimpleSceneAll(relationId)

    override fun getSimpleSceneListByType(relationId: Long?, type: Int) =
        scenePedestalRepository.getSimpleSceneListByType(relationId, type)

    override suspend fun getSceneAll(relationId: Long?) = scenePedestalRepository.getSceneAll(relationId)

    override suspend fun getRemoteSimpleSceneAll(relationId: Long?) =
        scenePedestalRepository.getRemoteSimpleSceneAll(relationId)

    /**
     * A null from the pedestal repository becomes an Exception naming the id, so callers get a
     * scene or a throw, never null.
     */
    override suspend fun getSimpleScene(relationId: Long?, sceneId: String): NormalScene =
        scenePedestalRepository.getSimpleScene(relationId, sceneId) ?: throw Exception("no scene $sceneId")

    /**
     * Same rule as getSimpleScene; a null sceneId yields the message "no scene null".
     */
    override suspend fun getSimpleSceneFromLocal(relationId: Long?, sceneId: String?): NormalScene =
        scenePedestalRepository.getSimpleSceneFromLocal(relationId, sceneId) ?: throw Exception("no scene $sceneId")

    override suspend fun getSimpleSceneAllByDevice(relationId: Long?, deviceId: String?) =
        scenePedestalRepository.getSimpleSceneAllByDevice(relationId, deviceId)

    override suspend fun getSceneDetail(relationId: Long?, sceneId: String, isForce: Boolean) =
        scenePedestalRepository.getSceneDetail(relationId, sceneId, isForce)

    override suspend fun refreshSimpleSceneAll(relationId: Long?) =
        scenePedestalRepository.refreshSimpleSceneAll(relationId)

    override suspend fun refreshSimpleScenesByType(relationId: Long?, type: Int, page: Int?, pageSize: Int?) =
        scenePedestalRepository.refreshSimpleScenesByType(relationId, type, page, pageSize)

    /**
     * A null from the save is raised as an Exception instead of being returned.
     */
    override suspend fun saveEditScene(needCleanGidSid: Boolean?, relationId: Long?, sceneData: NormalScene): NormalScene =
        scenePedestalRepository.saveEditScene(needCleanGidSid, relationId, sceneData)
            ?: throw Exception("the scene was not saved")

    /** A recommended scene, as the user edited it, becomes one of the home's scenes. */
    override suspend fun saveRecommendScene(relationId: Long, recommendId: String, editScene: NormalScene): Boolean {
        // An error from the service is thrown out of call; only a success whose result is null or
        // false gives false here.
        val done = call<Boolean> {
            sceneService.recommendService().handleRecommend(relationId, recommendId, "save", editScene, it)
        } ?: false
        // The list is reloaded so the new scene shows up locally.
        if (done) scenePedestalRepository.refreshSimpleSceneAll(relationId)
        return done
    }

    /**
     * Unlike saving, a dislike refreshes nothing locally.
     */
    override suspend fun handleDislikeRecommendSceneData(relationId: Long, recommendId: String, sceneData: NormalScene?): Boolean =
        call<Boolean> { sceneService.recommendService().handleRecommend(relationId, recommendId, "dislike", sceneData, it) } ?: false

    /** [enable] is the automation's state now, as the pages pass it (`scene.isEnabled()`): the switch turns it over. */
    override suspend fun switchAutomation(sceneId: String, enable: Boolean): Boolean {
        // The request goes the opposite way to enable: true (enabled now) sends disableAutomation,
        // and false sends enableAutomation.
        val done = call<Boolean> {
            if (enable) sceneService.baseService().disableAutomation(sceneId, it)
            else sceneService.baseService().enableAutomation(sceneId, it)
        } ?: false
        // The database gets the new state, !enable; for example, enable true writes false. Nothing
        // is written when the cloud call fails.
        if (done) switchDbAutomation(sceneId, !enable)
        return done
    }

    /**
     * Changes the database only; the cloud is not called.
     */
    override suspend fun switchDbAutomation(sceneId: String, enable: Boolean) =
        DBUtil.modifyDbScene(sceneId, enable, sceneDb, sceneService)

    override suspend fun sortSceneList(relationId: Long, sceneIds: List<String?>): Boolean {
        val done = call<Boolean> {
            // Null ids are dropped first, so ["a", null, "b"] is sent as ["a", "b"].
            sceneService.baseService().sortSceneList(relationId, sceneIds.filterNotNull(), it)
        } ?: false
        if (done) scenePedestalRepository.refreshSimpleSceneAll(relationId)
        return done
    }

    override suspend fun deleteScene(relationId: Long, sceneId: String): Boolean {
        val done = call<Boolean> { sceneService.baseService().deleteSceneWithHomeId(relationId, sceneId, it) } ?: false
        // The local row is removed only after the cloud delete succeeds.
        if (done) DBUtil.deleteDbScene(sceneId, sceneDb, sceneService)
        return done
    }

    override suspend fun deleteBatchScene(relationId: Long, sceneIds: List<String>): Boolean {
        val done = call<Boolean> { sceneService.baseService().deleteBatchSceneData(relationId, sceneIds, it) } ?: false
        if (done) DBUtil.deleteBatchDbScene(sceneIds, sceneDb, sceneService)
        return done
    }

    /**
     * Removes the local row without calling the cloud.
     */
    override suspend fun deleteDbScene(sceneId: String) {
        DBUtil.deleteDbScene(sceneId, sceneDb, sceneService)
    }

    /**
     * A cold flow, so each collection repeats the cloud call. It emits Loading and then
     * Success(done); a service error is thrown to the collector, not emitted as a Result.
     */
    override fun modifyRoomsBatchScene(relationId: Long, ruleIds: String, roomIds: String): Flow<Result<Boolean>> = flow {
        emit(Result.Loading)
        val done = call<Boolean> { sceneService.baseService().modifyRoomBatchSceneData(relationId, ruleIds, roomIds, it) } ?: false
        if (done) {
            // The database gets the comma lists split with empty pieces dropped, so "r1,,r2,"
            // becomes [r1, r2]. The cloud received the raw strings.
            DBUtil.modifyRoomBatchDbScene(
                ruleIds.split(",").filter { it.isNotEmpty() },
                roomIds.split(",").filter { it.isNotEmpty() },
                sceneDb
            )
        }
        emit(Result.Success(done))
    }

    /**
     * Null when the service succeeds with no result; an error is thrown.
     */
    override suspend fun getCountLimit(relationId: Long): CountLimit? =
        call { sceneService.baseService().getCountLimit(relationId, it) }

    /**
     * Returns a copy, so changes made by the caller do not reach the stored map.
     */
    override fun getSceneListIsEmpty(): MutableMap<SceneType, Boolean> = sceneListIsEmpty.toMutableMap()

    override fun setSceneListIsEmpty(map: MutableMap<SceneType, Boolean>) {
        // Clearing first means a type missing from the new map is forgotten rather than kept from
        // before.
        sceneListIsEmpty.clear()
        sceneListIsEmpty.putAll(map)
        // The tabs' "more" icon shows once any scene list has scenes.
        _refreshTabMoreIcon.value = sceneListIsEmpty.values.any { !it }
    }

    /** One scene service call; its error is thrown with the cloud's message. */
    private suspend fun <T> call(request: (IResultCallback<T>) -> Unit): T? = suspendCoroutine { continuation ->
        request(object : IResultCallback<T> {
            override fun onSuccess(result: T?) {
                // The callback must answer once; a second resume of the same continuation throws
                // IllegalStateException.
                continuation.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // errorMessage is used when present, otherwise errorCode; with both null the
                // Exception has no message.
                continuation.resumeWithException(Exception(errorMessage ?: errorCode))
            }
        })
    }
}
