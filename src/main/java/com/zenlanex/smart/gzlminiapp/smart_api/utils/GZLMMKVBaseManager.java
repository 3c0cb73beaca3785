/*
 * Offers the same static key-value calls as APPMMKVBaseManager, but backs them with a separate
 * wrapper opened under this class's own GLOBAL_KEY name. Each call goes through getMMKVManager,
 * which builds the wrapper from GZLWrapper's application on first use and then reuses it.
 * Single-argument getters fall back to false or 0, while getString(key) leaves its default to the
 * wrapper.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.utils;

import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper;

/**
 * 基于mmkv的封装, 各Module如果有需要用mmkv保存的kv,可以使用此类
 */
public class GZLMMKVBaseManager {
    /**
     * Store name given to newMMKVManager; it is not the one APPMMKVBaseManager uses.
     */
    private static final String GLOBAL_KEY = "miniapp_global_base_key";
    private static IMMKVManagerWrapper mmkv = null;

    /**
     * Builds the wrapper only while mmkv is still null, then keeps returning that cached wrapper.
     */
    private static IMMKVManagerWrapper getMMKVManager() {
        if (mmkv == null) {
            mmkv = GZLWrapper.INSTANCE.newMMKVManager(GZLWrapper.INSTANCE.getApplication(), GLOBAL_KEY);
        }
        return mmkv;
    }

    public static String getString(String key) {
        return getMMKVManager().getString(key);
    }

    public static String getString(String key, String defValue) {
        return getMMKVManager().getString(key, defValue);
    }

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

    /**
     * The literal 0 is widened to the float 0.0 as the default.
     */
    public static float getFloat(String key) {
        return getMMKVManager().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKVManager().getFloat(key, defValue);
    }

    public static long getLong(String key) {
        return getMMKVManager().getLong(key, 0L);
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
     * Removes every key written through this class by any caller, since they all share the single
     * wrapper.
     */
    public static void clear() {
        getMMKVManager().clear();
    }

    public static boolean contains(String key) {
        return getMMKVManager().contains(key);
    }
}
