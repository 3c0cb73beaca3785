package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * A third-party mini program to open (the call is deprecated and does nothing).
 */
public class ThirdPartyMiniProgramParams {
    public String appId;
    public String path;
}
