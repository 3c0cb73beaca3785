package com.calverex.smart.plugin.tunisharemanager.bean;

/**
 * Content shared straight to a platform: its type, the local file id and the platform ("tiktok").
 */
public class ShareContentParams {
    public String contentType;
    public String localIdentifier;
    public String platformType;
}
