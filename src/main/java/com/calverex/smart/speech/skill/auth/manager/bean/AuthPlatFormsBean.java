package com.calverex.smart.speech.skill.auth.manager.bean;

/**
 * One platform (voice assistant) whose authorizations the user can manage: its code, name, icon and management page.
 */
public class AuthPlatFormsBean {
    private String platformCode;
    private String name;
    private String icon;
    private String url;

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
