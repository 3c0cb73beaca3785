package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** The thumbnail's path. */
public class ImageThumbnailResult {
    public String thumbnailPath;
}
