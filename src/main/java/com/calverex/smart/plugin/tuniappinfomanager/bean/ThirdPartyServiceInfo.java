package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * One third-party service: whether its app is installed, where to get it and whether the app is set up for it.
 */
public class ThirdPartyServiceInfo {
    public int type;
    public String appInstallUrl;
    public boolean isAppInstalled;
    public boolean available;
}
