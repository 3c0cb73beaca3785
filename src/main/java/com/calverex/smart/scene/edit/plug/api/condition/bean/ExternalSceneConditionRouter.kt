package com.calverex.smart.scene.edit.plug.api.condition.bean

/**
 * Opens a condition page that a host app plugs in: the condition [type] (entity type), the edited
 * condition's [index] (null for a new one), the React Native panel's [param], and whether the page is
 * opened for a panel ([isConstraint]).
 */
data class ExternalSceneConditionRouter(
    val type: String,
    val index: Int? = null,
    val param: Map<String, Any>? = null,
    val isConstraint: Boolean = false,
)
