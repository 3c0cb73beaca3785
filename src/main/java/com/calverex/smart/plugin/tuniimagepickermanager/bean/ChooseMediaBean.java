package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import java.util.List;

/** Choosing media: kind (image, video, mix), sources, how many, the longest video and clip (seconds). */
public class ChooseMediaBean {
    public String mediaType;
    public List<String> sourceType;
    public Integer count;
    public Integer maxDuration;
    public Integer maxClipDuration;
}
