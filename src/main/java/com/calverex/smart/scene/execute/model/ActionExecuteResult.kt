package com.calverex.smart.scene.execute.model

import com.calverex.smart.scene.model.action.SceneAction

/** One action's state while its scene runs; underDelay marks an action waiting behind a delay. */
data class ActionExecuteResult(
    val underDelay: Boolean,
    val action: SceneAction,
    val executeStatus: ActionExecuteStatus,
)
