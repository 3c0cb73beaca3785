package com.calverex.stencil.component.webview.config;

/**
 * What the host app tells the web container about itself: app key, channel (ttid), name tag and
 * version for the user agent.
 */
public class ThingAppParams {
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
