/*
 * Parameter bean for the timer condition page.
 */
package com.calverex.smart.scene.edit.plug.api.condition.bean

import com.calverex.smart.scene.model.condition.SceneCondition

data class TimerConditionRouter(
    val index: Int? = null,
    val isFromRn: Boolean = false
) {

    /**
     * bizType and timerCondition are declared in the body, so the data class's equals, hashCode
     * and toString ignore them, and copy() resets them to null.
     */
    var bizType: Int? = null
    var timerCondition: SceneCondition? = null

    constructor(index: Int? = null, isFromRn: Boolean = false, bizType: Int? = null, timerCondition: SceneCondition? = null) : this(index, isFromRn) {
        this.bizType = bizType
        this.timerCondition = timerCondition
    }
}
