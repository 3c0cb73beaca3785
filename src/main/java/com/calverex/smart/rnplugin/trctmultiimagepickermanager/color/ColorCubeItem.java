package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

/** One of an image's main colours: hue 0-360, saturation and value 0-1000, its share in percent. */
public class ColorCubeItem {
    public int hue;
    public int saturation;
    public int value;
    public int percent;
}
