/*
 * Implements ActionFactory by wrapping each ActionBase passed to create in a new SceneAction. The
 * private constructor leaves Holder.INSTANCE as the one shared factory.
 */
package com.calverex.smart.scene.pedestal

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.protocol.factory.ActionFactory
import com.calverex.smart.scene.model.action.SceneAction

/**
 * Wraps protocol actions into the app's SceneAction.
 */
class SmartLifeActionFactory private constructor() : ActionFactory {
    override fun create(action: ActionBase): IAction = SceneAction(action)

    object Holder {
        val INSTANCE = SmartLifeActionFactory()
    }
}
