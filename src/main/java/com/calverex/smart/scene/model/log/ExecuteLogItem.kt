package com.calverex.smart.scene.model.log

/**
 * One execution of a scene in the home's log: when, which rule, and how it went.
 */
class ExecuteLogItem {
    var eventId: String? = null
    var ruleId: String? = null
    var ruleName: String? = null
    var execTime: Long = 0
    var execResult: Int = 0
    var failureCause: String? = null
    var execResultMsg: String? = null
    var runMode: String? = null
    var actions: List<SpreadOutExecuteLogDetail>? = null
    var ruleStatus: Int = 0
}
