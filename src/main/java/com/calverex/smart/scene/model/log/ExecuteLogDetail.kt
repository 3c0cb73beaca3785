package com.calverex.smart.scene.model.log

import com.calverex.smart.scene.model.constant.ExecuteDetailStatus

/**
 * How one action of an execution went: its entity, time, state and error.
 */
class ExecuteLogDetail {
    var actionId: String? = null
    var actionEntityId: String? = null
    var actionEntityName: String? = null
    var executeTime: String? = null
    var errorCode: String? = null
    var execStatus: ExecuteDetailStatus = ExecuteDetailStatus.EXECUTE_STATUS_DEFAULT
    var errorMsg: String? = null
    var actionEntityUrl: String? = null
    var actionExecutor: String? = null
    var detail: List<LogDetail>? = null
}
