package com.calverex.smart.scene.model.log

import com.calverex.smart.scene.model.constant.SceneType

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
    var ownerId: String? = null
    var uid: String? = null
    var failureCode: Int? = null
    /** The rule's genre (manual scene or automation). */
    var sceneType: SceneType = SceneType.SCENE_TYPE_MANUAL
}
