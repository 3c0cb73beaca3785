package com.calverex.smart.plugin.tuniimagenetworkmanager.bean;

/**
 * An upload's progress (0-100) and, when done, the uploaded file's url.
 */
public class ProgressEvent {
    public String filePath;
    public float progress;
}
