package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.edit.PreConditionExpr

/**
 * A scene's precondition (effective period) as the scene table keeps it.
 */
data class PreConditionEntity(
    var id: String? = null,
    var condType: String? = null,
    var expr: PreConditionExpr? = null,
)
