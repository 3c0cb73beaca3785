/*
 * Holds the request fields sent with a remote template query. Each getter returns an empty string
 * instead of null through nonNull, and type defaults to android with no setter.
 */
package com.calverex.smart.android.tangram.remote.bean;

public class BeanItem {
    /**
     * appId
     */
    protected String appId;
    /**
     * app版本号
     */
    protected String appVersion;
    /**
     * 模板类型
     */
    protected String module;
    /**
     * OS类型，Android客户端写android
     */
    protected String type = "android";

    @Deprecated
    public String getAppId() {
        // setAppId discards its argument, so appId stays null and this returns an empty string
        // unless a subclass assigns the protected field.
        return nonNull(appId);
    }

    /**
     * 已废弃，不再保存appId
     */
    @Deprecated
    public void setAppId(String appId) {
    }

    public String getAppVersion() {
        return nonNull(appVersion);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModule() {
        return nonNull(module);
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return nonNull(type);
    }

    protected String nonNull(String s){
        return s == null ? "" : s;
    }
}
