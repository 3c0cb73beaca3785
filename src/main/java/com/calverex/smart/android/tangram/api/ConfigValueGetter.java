package com.calverex.smart.android.tangram.api;

/**
 * Reads the values of one config path; a missing value gives the default. The overloads without a
 * key read the path's last segment.
 */
public interface ConfigValueGetter {

    <T> T value(String key, T defaultValue, ValueChanged<T> valueChanged);

    <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper);

    <T> T value(T defaultValue, ValueChanged<T> valueChanged);

    <T> T value(T defaultValue, TypeWrapper<T> typeWrapper);

    String valueString(String key, String defaultValue);

    boolean valueBoolean(String key, boolean defaultsValue);

    int valueInt(String key, int defaultValue);

    long valueLong(String key, long defaultValue);

    float valueFloat(String key, float defaultValue);

    Double valueDouble(String key, Double defaultValue);

    String valueString(String defaultValue);

    boolean valueBoolean(boolean defaultsValue);

    int valueInt(int defaultValue);

    long valueLong(long defaultValue);

    float valueFloat(float defaultValue);

    Double valueDouble(Double defaultValue);
}
