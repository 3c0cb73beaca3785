package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * A device panel to fetch ahead (i18n, bundle) before it is opened.
 */
public class PreloadPanelParams {
    public String deviceId;
    public PanelExtraParams extraInfo;
}
