package com.calverex.smart.plugin.tunistoragemanager.bean;

/**
 * The key of a stored value.
 */
public class StorageKeyBean {
    public String key;
}
