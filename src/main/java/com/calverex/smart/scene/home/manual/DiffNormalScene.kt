package com.calverex.smart.scene.home.manual

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType

/**
 *  该类是为了让NormalScene有额外的属性，便于diff
 */
data class DiffNormalScene(
    val normalScene: NormalScene,
    val sceneStatusType: SceneStatusType,
) {}
