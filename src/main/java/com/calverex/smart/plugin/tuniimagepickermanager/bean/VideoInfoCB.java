package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A video's size, orientation, type, duration (seconds), file size (KB), frame rate and bitrate (kbit/s). */
public class VideoInfoCB {
    public float width;
    public float height;
    public String orientation;
    public String type;
    public float duration;
    public long size;
    public float fps;
    public float bitrate;
}
