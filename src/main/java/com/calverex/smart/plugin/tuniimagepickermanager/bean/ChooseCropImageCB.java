package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** The cropped picture's path. */
public class ChooseCropImageCB {
    public String path;
}
