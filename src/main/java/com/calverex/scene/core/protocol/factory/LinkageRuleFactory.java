package com.calverex.scene.core.protocol.factory;

import com.calverex.scene.core.model.IAction;
import com.calverex.scene.core.model.ICondition;
import com.calverex.scene.core.model.ILinkageRule;
import com.calverex.scene.core.model.IPreCondition;

import java.util.List;

/**
 * Assembles a rule of its owner's model from preconditions, conditions and actions.
 */
public interface LinkageRuleFactory {
    ILinkageRule assemble(List<IPreCondition> pc, List<ICondition> cl, List<IAction> al);

    ActionFactory getActionFactory();

    ConditionFactory getConditionFactory();
}
