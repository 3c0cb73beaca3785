package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The React Native panel's i18n time, ui id and ui infos.
 */
public class RNPanelInfo {
    public long i18nTime;
    public String uiid;
    public Object uiInfo;
    public Object androidUiInfo;
}
