package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * What a page says of the panel to open, overriding the device's product: product id and version, i18n time, ui type and phase, mini app client id.
 */
public class PanelExtraParams {
    public String productId;
    public String productVersion;
    public String i18nTime;
    public String uiType;
    public String uiPhase;
    public String bizClientId;
}
