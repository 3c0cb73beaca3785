package com.calverex.scene.core.protocol.factory;

import com.calverex.scene.core.bean.ActionBase;
import com.calverex.scene.core.model.IAction;

/**
 * Wraps a protocol action into the action model of the rule's owner.
 */
public interface ActionFactory {
    IAction create(ActionBase action);
}
