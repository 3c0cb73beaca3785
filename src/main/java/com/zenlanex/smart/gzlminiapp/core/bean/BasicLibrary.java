package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * One mini-app framework (base library) version the cloud offers an IDE debugging session.
 */
public class BasicLibrary {
    private String jssdkVersion;

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }
}
