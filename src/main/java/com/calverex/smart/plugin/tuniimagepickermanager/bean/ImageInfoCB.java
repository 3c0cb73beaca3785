package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/** A picture's size, orientation (up, right, ...) and type (jpeg, png, ...). */
public class ImageInfoCB {
    public float width;
    public float height;
    public String orientation;
    public String type;
}
