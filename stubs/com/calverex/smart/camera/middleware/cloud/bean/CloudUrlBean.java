// Stand-in for the camera SDK's bean of a cloud service's web domain: its kind (key, "ipc" for the
// cameras' storage page) and domain.
package com.calverex.smart.camera.middleware.cloud.bean;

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
