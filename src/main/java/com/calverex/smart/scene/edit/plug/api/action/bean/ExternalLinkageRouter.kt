package com.calverex.smart.scene.edit.plug.api.action.bean

/**
 * Opens a linkage page that a host app plugs in: the linkage [type], the actions being edited as
 * JSON ([editActions]), whether a React Native panel opened it and whether it picks a light scene.
 */
data class ExternalLinkageRouter(
    val type: String,
    val editActions: String? = null,
    val isFromRn: Boolean = false,
    val isLightScene: Boolean = false,
)
