package com.calverex.smart.scene.model.log

/**
 * A line of an action's execution detail.
 */
class LogDetail {
    var detailId: String? = null
    var detailName: String? = null
    var status: Int = 0
    var code: String? = null
    var msg: String? = null
    var icon: String? = null
}
