package com.calverex.scene.core.model;

import java.util.List;
import java.util.Map;

/**
 * One trigger or status condition of a linkage rule: an entity (device, weather, timer, ...) and the
 * expression its values are matched against.
 */
public interface ICondition {
    String id();

    Integer condType();

    int entityType();

    String entityId();

    String entitySubIds();

    List<Object> expr();

    Map<String, Object> extraInfo();
}
