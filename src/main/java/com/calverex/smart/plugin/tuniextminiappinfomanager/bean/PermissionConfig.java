package com.calverex.smart.plugin.tuniextminiappinfomanager.bean;

import java.util.Map;

/**
 * The mini app container's permission configuration.
 */
public class PermissionConfig {
    public Map<String, Object> result;
}
