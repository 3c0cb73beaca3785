package com.calverex.smart.plugin.tunicommonmediamanager.bean;

/** A page's request to clip a video: the file, the span (ms) and the definition level (1 to 4). */
public class VideoClipBean {
    public String filePath;
    public long startTime;
    public long endTime;
    public int level;
}
