package com.calverex.smart.scene.execute.model

import com.calverex.smart.scene.model.action.SceneAction

/**
 * A manual scene to run on the phone: its actions, whether it is a local (gateway) scene and on
 * which gateway, and whether its devices are checked first.
 */
class ExecuteScene @JvmOverloads constructor(
    val id: String?,
    val actions: List<SceneAction>,
    val isNewLocalScene: Boolean,
    val gwId: String? = null,
    val isValidateDevice: Boolean = true,
) {
    val sceneId: String
        get() = id ?: ""

    val newLocalScene: Boolean
        get() = isNewLocalScene

    val deviceValidation: Boolean
        get() = isValidateDevice
}
