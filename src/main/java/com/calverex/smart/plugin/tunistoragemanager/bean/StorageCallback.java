package com.calverex.smart.plugin.tunistoragemanager.bean;

/**
 * The stored value handed to a page (null when the key holds none).
 */
public class StorageCallback {
    public String data;
}
