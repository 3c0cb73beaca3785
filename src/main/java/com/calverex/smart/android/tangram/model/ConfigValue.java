package com.calverex.smart.android.tangram.model;

/**
 * The raw string of one config key; a null string means the key does not exist.
 */
public final class ConfigValue {

    public static final ConfigValue NONE = new ConfigValue(null);

    private final String rawData;

    public ConfigValue(String rawData) {
        this.rawData = rawData;
    }

    public boolean exist() {
        return rawData != null;
    }

    public String rawData() {
        return rawData;
    }
}
