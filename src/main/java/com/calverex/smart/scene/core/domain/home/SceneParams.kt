package com.calverex.smart.scene.core.domain.home

/** An automation to switch on or off. */
data class SwitchAutomationParams(val sceneId: String, val enable: Boolean)

/** A home's scenes in their new order. */
data class SortScenesParam(val relationId: Long, val sceneIds: List<String?>)
