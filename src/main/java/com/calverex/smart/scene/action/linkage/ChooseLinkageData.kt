package com.calverex.smart.scene.action.linkage

import com.calverex.smart.scene.model.constant.SceneType

/**
 * A row of the linkage chooser: a home's scene or automation, its card colour (hex without '#'),
 * whether it is chosen, whether a chosen automation is enabled (true) or disabled, and whether its
 * conditions hold a geofence.
 */
data class ChooseLinkageData(
    val linkageColor: String?,
    val linkageId: String,
    val linkageName: String?,
    val checked: Boolean = false,
    val switch: Boolean = false,
    val sceneType: SceneType,
    val containGeo: Boolean = false
)
