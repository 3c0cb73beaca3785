package com.calverex.smart.plugin.tunicommonmediamanager.bean;

import java.util.List;

/** The paths of the thumbnails written, in time order. */
public class VideoThumbnailsResult {
    public List<String> thumbnailsPath;
}
