package com.calverex.scene.core.protocol.b;

import com.calverex.scene.core.enumerate.CondType;

import java.util.Map;

/**
 * Builds one protocol condition (ConditionBase); extra info given here wins over derived info.
 */
public interface IConditionBuilder {
    <T extends IConditionBuilder> T setCondType(CondType condType);

    <T extends IConditionBuilder> T setExtraInfo(Map<String, Object> extraInfo);

    Object build();
}
