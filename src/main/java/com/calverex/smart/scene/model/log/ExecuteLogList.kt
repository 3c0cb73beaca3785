package com.calverex.smart.scene.model.log

/**
 * One page of a home's scene execution logs.
 */
class ExecuteLogList {
    var totalCount: Int = 0
    var datas: List<ExecuteLogItem>? = null
}
