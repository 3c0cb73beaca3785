package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A picture and the size of its thumbnail. */
public class ImageThumbnailBean {
    public String originPath;
    public int thumbWidth;
    public int thumbHeight;
}
