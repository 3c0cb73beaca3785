package com.calverex.smart.camera.base.bean;

/**
 * One web domain of the app's services: its key ("ipc" for the camera's cloud storage pages) and
 * its host.
 */
public class CloudUrlBean {
    private String key;
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
