/*
 * Joins an owner's extension bean to a protocol action. Every IAction method delegates to the
 * wrapped ActionBase, and subclasses supply their own fields through scopesExtBean().
 */
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.IAction;

import java.io.Serializable;
import java.util.Map;

/**
 * An action of an owner's model: the protocol action it wraps plus the owner's own fields (E).
 */
public abstract class ScopesAction<E> implements IAction, Serializable {
    private final ActionBase action;

    protected ScopesAction(ActionBase action) {
        // A null action becomes an empty ActionBase, so the delegating methods return null fields
        // rather than throw.
        this.action = action == null ? new ActionBase() : action;
    }

    public ActionBase getAction() {
        return action;
    }

    public abstract E scopesExtBean();

    @Override
    public String id() {
        return action.id();
    }

    @Override
    public String actionExecutor() {
        return action.actionExecutor();
    }

    @Override
    public String entityId() {
        return action.entityId();
    }

    @Override
    public Map<String, Object> executorProperty() {
        return action.executorProperty();
    }

    @Override
    public Map<String, Object> extraProperty() {
        return action.extraProperty();
    }
}
