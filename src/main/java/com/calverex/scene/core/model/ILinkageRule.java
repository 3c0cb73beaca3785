package com.calverex.scene.core.model;

/**
 * A linkage rule: preconditions, conditions and actions, assembled by a LinkageRuleFactory.
 */
public interface ILinkageRule {
}
