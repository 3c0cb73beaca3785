package com.calverex.smart.scene.edit.plug.api.action.bean

/**
 * Opens an action page that a host app plugs in: the action [type] (executor), the edited action's
 * [index] (null for a new one), the React Native panel's [param], and whether the page is opened for
 * a panel ([isConstraint]).
 */
data class ExternalSceneActionRouter(
    val type: String,
    val index: Int? = null,
    val param: Map<String, Any>? = null,
    val isConstraint: Boolean = false,
)
