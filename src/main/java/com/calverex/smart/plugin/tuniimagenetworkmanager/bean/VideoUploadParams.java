package com.calverex.smart.plugin.tuniimagenetworkmanager.bean;

/**
 * A video to upload: its path and the business type it is stored under.
 */
public class VideoUploadParams {
    public String filePath;
    public String bizType;
}
