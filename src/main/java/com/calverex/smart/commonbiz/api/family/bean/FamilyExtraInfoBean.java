package com.calverex.smart.commonbiz.api.family.bean;

/**
 * A home's extra settings from the cloud (thing.m.location.extend.list): its default-home tag.
 */
public class FamilyExtraInfoBean {
    private String defaultHome;

    public String getDefaultHome() {
        return defaultHome;
    }

    public void setDefaultHome(String defaultHome) {
        this.defaultHome = defaultHome;
    }
}
