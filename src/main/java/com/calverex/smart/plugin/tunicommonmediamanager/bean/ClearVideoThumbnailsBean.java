package com.calverex.smart.plugin.tunicommonmediamanager.bean;

/** Which video's thumbnails to clear (all of them when empty). */
public class ClearVideoThumbnailsBean {
    public String videoName;
}
