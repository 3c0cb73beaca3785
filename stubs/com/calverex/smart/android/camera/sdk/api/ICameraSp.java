// Stand-in for the camera SDK's key-value store interface (the app implements it, the SDK and panels read and write through it).
package com.calverex.smart.android.camera.sdk.api;

public interface ICameraSp {
    void putLong(String key, long value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    long getLong(String key, long defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    void clear();
}
