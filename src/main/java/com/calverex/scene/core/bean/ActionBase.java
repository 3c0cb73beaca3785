/*
 * Holds one action in its protocol form as a mutable bean. Its IAction methods (id(),
 * actionExecutor(), ...) and its get/set pairs read and write the same five fields. The builders
 * create it empty and fill it through the setters. The owner's rule model later reads it back
 * through the interface.
 */
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.IAction;

import java.io.Serializable;
import java.util.Map;

/**
 * The protocol form of an action: executor (e.g. "dpIssue", "delay"), entity id and the two
 * property maps the executor reads.
 */
public class ActionBase implements IAction, Serializable {
    /**
     * Every field starts null and no setter checks its input, so callers of id() or of the maps
     * must allow for null.
     */
    private String id;
    private String actionExecutor;
    private String entityId;
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;

    @Override
    public String id() {
        return id;
    }

    @Override
    public String actionExecutor() {
        return actionExecutor;
    }

    @Override
    public String entityId() {
        return entityId;
    }

    @Override
    public Map<String, Object> executorProperty() {
        return executorProperty;
    }

    @Override
    public Map<String, Object> extraProperty() {
        return extraProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    /**
     * The map is stored as given, so later changes made by the caller show through both getters.
     */
    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }
}
