package com.calverex.smart.plugin.tuniimagenetworkmanager.bean;

/**
 * An image to upload: its path, the business type it is stored under, the seconds between polls and
 * the most polls.
 */
public class UploadParams {
    public String filePath;
    public String bizType;
    public Double delayTime;
    public Integer pollMaxCount;
}
