package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.Map;

/**
 * The values of the keys asked for.
 */
public class ConfigResponse {
    public Map<String, Object> config;
}
