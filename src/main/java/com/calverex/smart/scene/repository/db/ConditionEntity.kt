package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.condition.ConditionExtraInfo

/**
 * A scene's condition as the scene table keeps it (JSON in the conditions column).
 */
data class ConditionEntity(
    var id: String? = null,
    var condType: Int? = null,
    var entityType: Int? = null,
    var entityId: String? = null,
    var entitySubIds: String? = null,
    var expr: List<Any>? = null,
    var extraInfo: ConditionExtraInfo? = null,
    var defaultIconUrl: String? = null,
    var iconUrl: String? = null,
    var entityName: String? = null,
    var exprDisplay: String? = null,
    var productId: String? = null,
    var productPic: String? = null,
    var devDelMark: Boolean = false,
    var deleteDevIcon: String? = null,
)
