/*
 * Pairs a scene with its status so the automation list diff compares both.
 */
package com.calverex.smart.scene.home.automation

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType

data class DiffNormalScene(
    val normalScene: NormalScene,
    val sceneStatusType: SceneStatusType
)
