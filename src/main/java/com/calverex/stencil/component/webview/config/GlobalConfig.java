package com.calverex.stencil.component.webview.config;

import android.app.Application;

/**
 * The web container's settings: the application, environment and the host app's params; the base
 * url of the container's config files (cache rules) is a setting (none: no config is fetched).
 */
public class GlobalConfig {
    public static final String DEFAULT_UA = "ThingWebView/1.0";
    public static Application context;
    public static EnvEnum env = EnvEnum.ONLINE;
    private static String cdnConfigUrlPre;
    private static GlobalConfig instance;
    private ThingAppParams params = new ThingAppParams();

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    public void initParams(ThingAppParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public String getAppKey() {
        return params.appKey;
    }

    public String getTtid() {
        return params.ttid;
    }

    public String getAppTag() {
        return params.appTag;
    }

    public String getAppVersion() {
        return params.appVersion;
    }

    public static String getCdnConfigUrlPre() {
        return cdnConfigUrlPre;
    }

    public static void setCdnConfigUrlPre(String url) {
        cdnConfigUrlPre = url;
    }
}
