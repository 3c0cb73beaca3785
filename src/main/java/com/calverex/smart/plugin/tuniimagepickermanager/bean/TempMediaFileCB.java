package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A chosen picture or video in the page's temp folder: size (bytes), dimensions, duration (seconds), cover, original video path. */
public class TempMediaFileCB {
    public String tempFilePath;
    public long size;
    public int width;
    public int height;
    public long duration;
    public String thumbTempFilePath;
    public String fileType;
    public String originalVideoPath;
}
