/*
 * Declares the reads behind the log pages. The list calls page through a time window with a page
 * size, continuing after the row named by lastId and lastRecordTime, both of which may be null.
 * Only the device variant wraps its ExecuteLogList in Result.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.model.result.Result

/**
 * The scene execution logs of the current home: the runs, and each run's action details (kept in
 * the scene database once fetched).
 */
interface LogRepository {
    suspend fun getExecuteLogAll(relationId: Long?, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): ExecuteLogList

    suspend fun getSceneLogInfoAll(relationId: Long?, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): ExecuteLogList

    suspend fun getDeviceLogAll(relationId: Long?, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?): Result<ExecuteLogList>

    suspend fun getExecuteLogDetail(actionId: String): List<LogDetail>

    /**
     * This overload also narrows by event, the same key pair as LogFstDao.searchLogByIdAndEventId.
     */
    suspend fun getExecuteLogDetail(actionId: String, eventId: String): List<LogDetail>

    /**
     * Takes no home argument, so which home it checks is up to the implementation.
     */
    suspend fun hasNewSceneLog(): Boolean

    suspend fun getExecuteLogDetailList(relationId: Long?, eventId: String, startTime: Long, endTime: Long, returnType: Long): List<ExecuteLogDetail>
}
