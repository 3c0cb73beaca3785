package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * A mini app to download ahead, and its version.
 */
public class PreDownloadMiniAppParams {
    public String miniAppId;
    public String miniAppVersion;
}
