package com.calverex.smart.scene.model.constant.createSceneType

import com.calverex.smart.scene.model.action.SceneAction

/** One action's validation outcome: whether its device took it, and the text (string resource) that says so. */
class ValidateSceneResultItemBean(
    val sceneAction: SceneAction,
    val success: Boolean,
    val errMsgRes: Int?
)
