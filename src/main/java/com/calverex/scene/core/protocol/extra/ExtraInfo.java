package com.calverex.scene.core.protocol.extra;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra info stored with a condition (units, city name, display values); subclasses fill extra.
 */
public class ExtraInfo {
    protected final Map<String, Object> extra = new HashMap<>();

    public Map<String, Object> getExtra() {
        return extra;
    }
}
