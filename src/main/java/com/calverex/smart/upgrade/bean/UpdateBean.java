package com.calverex.smart.upgrade.bean;

/**
 * The cloud's answer to the app's version check (thing.m.app.version.upgrade): the newer version,
 * where to get it, its texts and how strongly the user is asked to upgrade.
 */
public class UpdateBean {

    private String version;
    private String url;
    private String title;
    private String message;
    /** 3: forced (the install dialog cannot be put off); 5 to 8: the new-version dialog's kinds */
    private int upgradeLevel;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
