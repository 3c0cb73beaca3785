package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A picture to crop, the size of the crop and its format (1 png, else jpeg). */
public class CropImageBean {
    public String path;
    public int width;
    public int height;
    public int type;
}
