package com.calverex.smart.plugin.tunistoragemanager;

/**
 * A key-value store of string values.
 */
public interface ITYKVStorageUtils {
    boolean put(String key, String value);

    boolean remove(String key);

    String getString(String key);

    String getString(String key, String defValue);

    boolean clear();

    /** The bytes the stored data takes. */
    long actualSize();
}
