package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A local video file. */
public class GetVideoInfoParams {
    public String src;
}
