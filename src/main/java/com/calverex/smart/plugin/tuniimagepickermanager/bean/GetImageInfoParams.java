package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A picture: a local path, a content or file uri, or a web url. */
public class GetImageInfoParams {
    public String src;
}
