/*
 * Wraps a single key-value store, named by GLOBAL_KEY and created through GZLWrapper with the app
 * context, behind static getters and setters that forward each call to it. The single-argument
 * typed getters supply fixed defaults (false, 0, 0f, 0L). getString(key) passes no default and
 * returns whatever the wrapper gives for a missing key.
 */
package com.zenlanex.smart.gzlminiapp.core.db;

import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper;

public class GZLMMKVManager {

    private static final String GLOBAL_KEY = "miniapp_global_key";
    private static IMMKVManagerWrapper mmkv;

    /**
     * Every accessor goes through here, so the store is built on the first read or write and
     * reused afterwards. GZLMiniAppUtil.getAppContext() must be usable by that first call.
     */
    private static IMMKVManagerWrapper getMMKVManager() {
        if (mmkv == null) {
            mmkv = GZLWrapper.INSTANCE.newMMKVManager(GZLMiniAppUtil.getAppContext(), GLOBAL_KEY);
        }
        return mmkv;
    }

    public static String getString(String key) {
        return getMMKVManager().getString(key);
    }

    public static String getString(String key, String defValue) {
        return getMMKVManager().getString(key, defValue);
    }

    /**
     * Returns a boxed Boolean that is false when nothing is stored under the key.
     */
    public static Boolean getBoolean(String key) {
        return getMMKVManager().getBoolean(key, false);
    }

    public static Boolean getBoolean(String key, boolean defValue) {
        return getMMKVManager().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getMMKVManager().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getMMKVManager().getInt(key, defValue);
    }

    public static float getFloat(String key) {
        return getMMKVManager().getFloat(key, 0); //default
    }

    public static float getFloat(String key, float defValue) {
        return getMMKVManager().getFloat(key, defValue);
    }

    public static long getLong(String key) {
        return getMMKVManager().getLong(key, 0); //default
    }

    public static long getLong(String key, long defValue) {
        return getMMKVManager().getLong(key, defValue);
    }

    public static void set(String key, String b) {
        getMMKVManager().set(key, b);
    }

    public static void set(String key, boolean b) {
        getMMKVManager().set(key, b);
    }

    public static void set(String key, int b) {
        getMMKVManager().set(key, b);
    }

    public static void set(String key, float b) {
        getMMKVManager().set(key, b);
    }

    public static void set(String key, long b) {
        getMMKVManager().set(key, b);
    }

    public static void remove(String key) {
        getMMKVManager().remove(key);
    }

    /**
     * Clears this shared store, which also holds the verify status, deleted container version,
     * framework info and i18n that GZLStorageManager writes through this class.
     */
    public static void clear() {
        getMMKVManager().clear();
    }

    public static boolean contains(String key) {
        return getMMKVManager().contains(key);
    }

}
