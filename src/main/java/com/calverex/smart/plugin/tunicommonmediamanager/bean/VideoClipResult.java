package com.calverex.smart.plugin.tunicommonmediamanager.bean;

/** The path of the clipped video. */
public class VideoClipResult {
    public String videoClipPath;
}
