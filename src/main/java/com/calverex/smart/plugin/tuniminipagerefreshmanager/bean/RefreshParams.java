package com.calverex.smart.plugin.tuniminipagerefreshmanager.bean;

/**
 * A page refresh request sent to mini apps: its key and data.
 */
public class RefreshParams {
    public String key;
    public java.util.Map<String, Object> data;
}
