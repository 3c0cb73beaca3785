package com.calverex.scene.core.protocol.factory;

import com.calverex.scene.core.bean.ConditionBase;
import com.calverex.scene.core.model.ICondition;

/**
 * Wraps a protocol condition into the condition model of the rule's owner.
 */
public interface ConditionFactory {
    ICondition create(ConditionBase condition);
}
