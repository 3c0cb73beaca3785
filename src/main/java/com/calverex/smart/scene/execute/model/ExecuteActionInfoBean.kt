package com.calverex.smart.scene.execute.model

/** How an action was sent (target kind, SDK status, protocol), kept for the execution report. */
class ExecuteActionInfoBean {
    var target: String? = null
    var status: Int? = null
    var protocol: String? = null
}
