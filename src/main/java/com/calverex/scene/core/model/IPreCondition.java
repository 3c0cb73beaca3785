package com.calverex.scene.core.model;

import java.util.Map;

/**
 * A precondition of a linkage rule (e.g. its effective period "timeCheck").
 */
public interface IPreCondition {
    String id();

    String condType();

    Map<String, Object> expr();
}
