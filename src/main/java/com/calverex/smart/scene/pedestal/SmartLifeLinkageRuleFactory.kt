/*
 * Turns generic precondition, condition and action lists into a NormalScene rule, and hands out
 * the smart-life action and condition factories that go with it. Each assemble call starts from a
 * fresh NormalScene and sets all three of its lists.
 */
package com.calverex.smart.scene.pedestal

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.scene.core.model.IPreCondition
import com.calverex.scene.core.protocol.factory.ActionFactory
import com.calverex.scene.core.protocol.factory.ConditionFactory
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.edit.PreCondition

class SmartLifeLinkageRuleFactory: LinkageRuleFactory {
    override fun assemble(
        pc: List<IPreCondition>,
        cl: List<ICondition>,
        al: List<IAction>,
    ): ILinkageRule {
        val rule = NormalScene()
        // Keep only the elements of the smart-life model types
        rule.preConditions = pc.filterIsInstance<PreCondition>() as MutableList<PreCondition>
        rule.conditions = cl.filterIsInstance<SceneCondition>() as MutableList<SceneCondition>
        rule.actions = al.filterIsInstance<SceneAction>() as MutableList<SceneAction>
        return rule
    }

    override fun getActionFactory(): ActionFactory {
        // Returns the object held in SmartLifeActionFactory.Holder.INSTANCE instead of creating a
        // factory; the condition factory below is reached the same way.
        return SmartLifeActionFactory.Holder.INSTANCE
    }

    override fun getConditionFactory(): ConditionFactory {
        return SmartLifeConditionFactory.Holder.INSTANCE
    }
}
