package com.calverex.smart.plugin.tuninavigatormanager.bean;

/**
 * The page the mini program restarts on.
 */
public class ReLaunchBean {
    public String url;
}
