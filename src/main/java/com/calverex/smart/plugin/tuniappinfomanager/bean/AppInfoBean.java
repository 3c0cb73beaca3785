package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * What a page learns of the app: version, name and icon (Base64 PNG), language, country and region, server time, environment, package, scheme, client id and app id.
 */
public class AppInfoBean {
    public String appVersion;
    public String appName;
    public String appIcon;
    public String language;
    public String countryCode;
    public String regionCode;
    public long serverTimestamp;
    public Integer appEnv;
    public String appBundleId;
    public String appScheme;
    public String clientId;
    public String appId;
}
