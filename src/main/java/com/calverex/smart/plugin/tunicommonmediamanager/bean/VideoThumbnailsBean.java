package com.calverex.smart.plugin.tunicommonmediamanager.bean;

/** A page's request for thumbnails of a video: the file, the time span (ms), how many and their size. */
public class VideoThumbnailsBean {
    public String filePath;
    public long startTime;
    public long endTime;
    public int thumbnailCount;
    public int thumbnailWidth;
    public int thumbnailHeight;
}
