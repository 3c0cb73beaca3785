package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.UiInfo;

/** The panel to open in place of the product's own: product id and version, text time stamp, UI info. */
public class PanelUiBean {
    private String pid;
    private String pidVer;
    private long i18nTime;
    private UiInfo uiInfo;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getPidVer() { return pidVer; }
    public void setPidVer(String pidVer) { this.pidVer = pidVer; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public UiInfo getUiInfo() { return uiInfo; }
    public void setUiInfo(UiInfo uiInfo) { this.uiInfo = uiInfo; }
}
