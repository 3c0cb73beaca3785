package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

import android.graphics.Color;

/**
 * 颜色立方体中的一个局部极大值
 */
public class LocalMaximum {
    // the red value is 0...1
    public double red;
    // the green value is 0...1
    public double green;
    // the blue value is 0...1
    public double blue;
    public double brightness;

    // the number of pixels in the cell
    public int hitCount;
    //  the maximums linear index within the cube
    public int cellIndex;

    public LocalMaximum() {

    }

    /**
     * Channels are 0..1, scaled by 255 and truncated, so 0.5 becomes 127.
     */
    public int getColor() {
        return Color.rgb((int)(red * 255), (int)(green * 255), (int)(blue * 255));
    }

    /**
     * Hue is 0..360, and saturation and value are 0..1, as filled in by Color.RGBToHSV.
     */
    public float[] getHsv(){
        float[] hsv = new float[3];
        Color.RGBToHSV((int)(red * 255), (int)(green * 255), (int)(blue * 255), hsv);
        return hsv;
    }

    // create some helper presets for the default color choices
    public static LocalMaximum RED() {
        LocalMaximum lm = new LocalMaximum();
        lm.red = 1;
        lm.green = 0;
        lm.blue = 0;
        lm.hitCount = 10;
        return lm;
    }

    public static LocalMaximum ORANGE() {
        LocalMaximum lm = new LocalMaximum();
        lm.red = 1;
        lm.green = 0.5;
        lm.blue = 0;
        lm.hitCount = 10;
        return lm;
    }

    public static LocalMaximum YELLOW() {
        LocalMaximum lm = new LocalMaximum();
        lm.red = 1;
        lm.green = 1;
        lm.blue = 0;
        lm.hitCount = 10;
        return lm;
    }

    public static LocalMaximum GREEN() {
        LocalMaximum lm = new LocalMaximum();
        lm.red = 0;
        lm.green = 1;
        lm.blue = 0;
        lm.hitCount = 10;
        return lm;
    }

    public static LocalMaximum BLUE() {
        LocalMaximum lm = new LocalMaximum();
        lm.red = 0;
        lm.green = 0;
        lm.blue = 1;
        lm.hitCount = 10;
        return lm;
    }
}
