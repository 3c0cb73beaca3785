package com.calverex.smart.camera.uiview.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the camera views: dp to pixels on the screen's density, the screen's size in pixels,
 * and the scale of the snapshot frame onto a 1920x1080 picture.
 */
public class DensityUtil {
    private static float scaleX = 1f;
    private static float scaleY = 1f;

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * {width, height} of the area a full-screen page may use: the whole screen.
     */
    public static int[] getAreaSize(Context context) {
        return getScreenResolution(context);
    }

    /** The screen's width in pixels. */
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setScaleX(float x) {
        scaleX = x;
    }

    public static void setScaleY(float y) {
        scaleY = y;
    }

    /** The snapshot frame's scale onto a 1920 wide picture (set by the frame when it is sized). */
    public static float getScaleX() {
        return scaleX;
    }

    /** The snapshot frame's scale onto a 1080 high picture. */
    public static float getScaleY() {
        return scaleY;
    }
}
