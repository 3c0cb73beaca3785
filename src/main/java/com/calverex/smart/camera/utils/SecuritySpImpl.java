/*
 * Implements the camera SDK's ICameraSp by passing every put, get and clear straight to one
 * ThingSecuritySharePreference opened under the given name. Each method maps to the preference
 * call of the same type, so the types stored, the defaults returned and what clear removes all
 * come from that preference.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference;

/**
 * The camera's key-value store on the app's secured preferences file of the given name.
 */
public class SecuritySpImpl implements ICameraSp {
    private final ThingSecuritySharePreference preference;
    /**
     * Kept only so toString can tell stores apart; after construction no storage call uses it.
     */
    private final String name;

    public SecuritySpImpl(Context context, String name) {
        this.name = name;
        this.preference = new ThingSecuritySharePreference(context, name);
    }

    @Override
    public void putLong(String key, long value) {
        preference.putLongValue(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        preference.putIntValue(key, value);
    }

    @Override
    public void putString(String key, String value) {
        preference.putStringValue(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preference.putBooleanValue(key, value);
    }

    /**
     * defValue goes to the preference unchanged; this class adds no default of its own.
     */
    @Override
    public long getLong(String key, long defValue) {
        return preference.getLongValue(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preference.getIntValue(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preference.getStringValue(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preference.getBooleanValue(key, defValue);
    }

    @Override
    public void clear() {
        preference.clear();
    }

    /**
     * Shows the store's name only, never any stored value.
     */
    @Override
    public String toString() {
        return "SecuritySpImpl{" + name + '}';
    }
}
