package com.calverex.scene.core.protocol.b;

import java.util.Map;

/**
 * Builds one protocol action (ActionBase); property maps given here win over derived ones.
 */
public interface IActionBuilder {
    <T extends IActionBuilder> T setExecutorProperty(Map<String, Object> executorProperty);

    <T extends IActionBuilder> T setExtraProperty(Map<String, Object> extraProperty);

    Object build();
}
