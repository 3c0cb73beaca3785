package com.calverex.scene.core.model;

import java.util.Map;

/**
 * One action of a linkage rule: who runs it (executor), on what (entity), with which properties.
 */
public interface IAction {
    String id();

    String actionExecutor();

    String entityId();

    Map<String, Object> executorProperty();

    Map<String, Object> extraProperty();
}
