package com.calverex.smart.device.common.bean;

/** A value-added service's web domain, by key (e.g. "ipc"). */
public class ValueAddedUrlBean {
    private String key;
    private String appDomain;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAppDomain() { return appDomain; }
    public void setAppDomain(String appDomain) { this.appDomain = appDomain; }
}
