package com.calverex.smart.plugin.tunistoragemanager.bean;

/**
 * A value a page stores under a key.
 */
public class StorageDataBean {
    public String key;
    public String data;
}
