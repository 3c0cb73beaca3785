package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * Whether an app can open the url.
 */
public class CanOpenURLResultBean {
    public boolean isCanOpen;
}
