/*
 * One row of the logsFts table. LogFstDao_Impl builds it from a cursor by passing the constructor
 * arguments in order, so the parameter order here must match that call. mapToLog turns a row into
 * the ExecuteLogDetail the log pages use, leaving out relationId and eventId.
 */
package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.constant.ExecuteDetailStatus
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.LogDetail

/**
 * How one action of an execution went, kept per home and event (logsFts).
 */
data class LogEntity(
    var actionId: String? = null,
    var actionEntityId: String? = null,
    var actionEntityName: String? = null,
    var executeTime: String? = null,
    var errorCode: String? = null,
    var execStatus: Int = 0,
    var errorMsg: String? = null,
    var actionEntityUrl: String? = null,
    var actionExecutor: String? = null,
    var detail: List<LogDetail>? = null,
    var relationId: Long = 0,
    var eventId: String? = null,
) {
    fun mapToLog(): ExecuteLogDetail = ExecuteLogDetail().also {
        it.actionId = actionId
        it.actionEntityId = actionEntityId
        it.actionEntityName = actionEntityName
        it.executeTime = executeTime
        it.errorCode = errorCode
        // The column keeps a plain Int. When getByValue finds no status for it, the field falls
        // back to EXECUTE_STATUS_DEFAULT instead of staying null.
        it.execStatus = ExecuteDetailStatus.getByValue(execStatus) ?: ExecuteDetailStatus.EXECUTE_STATUS_DEFAULT
        it.errorMsg = errorMsg
        it.actionEntityUrl = actionEntityUrl
        it.actionExecutor = actionExecutor
        it.detail = detail
    }
}
