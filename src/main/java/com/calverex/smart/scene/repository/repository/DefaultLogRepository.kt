/*
 * Turns the callback-based log service into suspend functions and caches detailed execution logs
 * in a local database. Every remote call uses the relation id from RelationUtil, so the relationId
 * arguments are ignored. Each call waits in a coroutine continuation that is resumed from the
 * IResultCallback. getExecuteLogDetailList fetches from the service and rewrites the cached rows
 * for one relation and event. The two getExecuteLogDetail overloads read only that cache, and
 * within this class getExecuteLogDetailList is the only method that writes to it.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.repository.api.LogRepository
import com.calverex.smart.scene.repository.db.LogEntity
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.util.RelationUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Description: 获取指定设备//场景的执行日志
 */
@Singleton
class DefaultLogRepository @Inject constructor(
    private val sceneService: ISceneService,
    private val logDb: SceneDataBase
) : LogRepository {

    companion object {
        const val TAG = "LogRepository"
    }

    @Deprecated(
        "Obsolete api, doesn't include local logs.",
        ReplaceWith("getSceneLogInfoAll(relationId, startTime, endTime, size, lastId, lastRecordTime)")
    )
    /**
     * Fetches one page of execution logs between startTime and endTime. A null success result and
     * an onError both end the call with an exception, so callers must catch it rather than test
     * for null.
     */
    override suspend fun getExecuteLogAll(relationId: Long?, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): ExecuteLogList =
        suspendCancellableCoroutine { cont ->
            // The passed relationId is not used; the current relation is always queried.
            val gid = RelationUtil.getRelationId()
            sceneService.logService().getExecuteLogAll(gid, startTime, endTime, size, lastId, lastRecordTime,
                object : IResultCallback<ExecuteLogList> {
                    override fun onSuccess(result: ExecuteLogList?) {
                        if(result != null) {
                            cont.resume(result)
                        } else {
                            cont.resumeWithException(Exception("No Result"))
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // The errorCode is dropped and only errorMessage is carried, which may be
                        // null, so the thrown Exception can have no message.
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })

            // Cancelling only logs here and does not abort the service request. If the callback
            // fires after cancellation, the cancellable continuation ignores that late resume.
            cont.invokeOnCancellation {
                L.e(TAG, "${cont.context} getExecuteLogAll cancelling, throwable: $it")
            }
        }

    /**
     * Both relationId and the current relation are available, but only
     * RelationUtil.getRelationId() is passed on, the same as in getExecuteLogAll.
     */
    override suspend fun getSceneLogInfoAll(relationId: Long?, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): ExecuteLogList =
        getSceneLogInfoAllInternal(RelationUtil.getRelationId(), startTime, endTime, size, lastId, lastRecordTime)

    /**
     * Maps results the same way as getExecuteLogAll: a non-null list resumes, while a null result
     * or onError throws.
     */
    private suspend fun getSceneLogInfoAllInternal(gid: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): ExecuteLogList =
        suspendCancellableCoroutine { cont ->
            sceneService.logService().getSceneLogInfoAll(gid, startTime, endTime, size, lastId, lastRecordTime,
                object : IResultCallback<ExecuteLogList> {
                    override fun onSuccess(result: ExecuteLogList?) {
                        if(result != null) {
                            cont.resume(result)
                        } else {
                            cont.resumeWithException(Exception("No Result"))
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })

            cont.invokeOnCancellation {
                L.e(TAG, "${cont.context} getSceneLogInfoAllInternal cancelling, throwable: $it")
            }
        }

    /**
     * Success is wrapped in Result.Success, but failures are still thrown as exceptions, not
     * returned as a Result value. Callers need both a when-branch and a try/catch.
     */
    override suspend fun getDeviceLogAll(relationId: Long?, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): com.calverex.smart.scene.model.result.Result<ExecuteLogList> =
        suspendCancellableCoroutine { cont ->
            val gid = RelationUtil.getRelationId()
            sceneService.logService().getDeviceLogAll(gid, deviceId,startTime, endTime, size, lastId, lastRecordTime,
                object : IResultCallback<ExecuteLogList> {
                    override fun onSuccess(result: ExecuteLogList?) {
                        if(result != null) {
                            cont.resume(com.calverex.smart.scene.model.result.Result.Success(result))
                        } else {
                            cont.resumeWithException(Exception("No Result"))
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })

            cont.invokeOnCancellation {
                L.e(TAG, "${cont.context} getDeviceLogAll cancelling, throwable: $it")
            }
        }

    /**
     * Reads the cache by actionId only and never calls the service. A missing row or a null detail
     * gives an empty list.
     */
    override suspend fun getExecuteLogDetail(actionId: String): List<LogDetail> =
        logDb.logFstDao().searchLogById(actionId)?.detail ?: emptyList()

    /**
     * Matches on both actionId and eventId, for when one actionId can appear under several events.
     */
    override suspend fun getExecuteLogDetail(actionId: String, eventId: String): List<LogDetail> =
        logDb.logFstDao().searchLogByIdAndEventId(actionId, eventId)?.detail ?: emptyList()

    /**
     * Checks whether the service reports scene logs newer than those already seen, for the current
     * relation only, and logs the answer at debug level.
     */
    override suspend fun hasNewSceneLog(): Boolean {
        val gid = RelationUtil.getRelationId()
        val hasNewSceneLogInternal = hasNewSceneLogInternal(gid)
        L.d(TAG, "hasNewSceneLog, gid: $gid -> $hasNewSceneLogInternal")
        return hasNewSceneLogInternal
    }

    private suspend fun hasNewSceneLogInternal(gid: Long): Boolean = suspendCancellableCoroutine { cont ->
        sceneService.logService().hasNewlyGeneratedSceneLog(gid, object : IResultCallback<Boolean> {
            // The result here is a non-null Boolean, so unlike the list callbacks there is no "No
            // Result" branch.
            override fun onSuccess(result: Boolean) {
                L.i(TAG, "${cont.context} Thread: ${Thread.currentThread()} hasNewSceneLogInternal, gid: $gid -> hasNewSceneLog: $result")
                cont.resume(result)
            }
            override fun onError(errorCode: String?, errorMessage: String?) {
                cont.resumeWithException(Exception(errorMessage))
            }
        })
        cont.invokeOnCancellation {
            L.e(TAG, "${cont.context} hasNewSceneLogInternal cancelling, throwable: $it")
        }
    }

    override suspend fun getExecuteLogDetailList(relationId: Long?, eventId: String, startTime: Long, endTime: Long, returnType: Long): List<ExecuteLogDetail> {
        val gid = RelationUtil.getRelationId()

        // The remote fetch comes first. If it throws, the method exits before the delete, and the
        // earlier cached rows for this event remain.
        val list = getRemoteExecuteLogDetailList(gid, eventId, startTime, endTime, returnType)

        // Replace the cached entries for this event with the fresh remote ones, then read back from the database.
        logDb.logFstDao().deleteById(gid, eventId)
        // Each remote entry is stored under the same gid and eventId keys. For example, if 3
        // entries come back, the old rows for that pair are removed and 3 new rows are inserted.
        list.forEach { logDb.logFstDao().insert(it.mapToEntity(gid, eventId)) }

        // The result is read back from the database and mapped, not the in-memory remote list, so
        // it reflects what was stored. A null query result gives an empty list.
        return (logDb.logFstDao().searchAllById(gid, eventId)?.map(LogEntity::mapToLog) ?: emptyList())
    }

    /**
     * Uses suspendCoroutine, so it does not react to cancellation and stays suspended until the
     * callback fires. A null success becomes an empty list here instead of an exception.
     */
    private suspend fun getRemoteExecuteLogDetailList(gid: Long, eventId: String, startTime: Long, endTime: Long, returnType: Long): List<ExecuteLogDetail> =
         suspendCoroutine { cont ->
            val callback = object : IResultCallback<List<ExecuteLogDetail>> {
                override fun onSuccess(result: List<ExecuteLogDetail>?) {
                    cont.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    cont.resumeWithException(Exception(errorMessage))
                }
            }
            sceneService.logService().getExecuteLogDetail(gid, eventId, startTime, endTime, returnType,  callback)
        }
}
