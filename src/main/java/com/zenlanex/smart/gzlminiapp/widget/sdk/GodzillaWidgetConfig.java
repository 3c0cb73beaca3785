/*
 * Holds display options for a widget's placeholder and screenshots, each with a default and a
 * plain getter and setter. The two timeout getters also repair a negative stored value by writing
 * its default back, so the setters accept any value.
 */
package com.zenlanex.smart.gzlminiapp.widget.sdk;

public class GodzillaWidgetConfig {
    public static final int DEFAULT_HIDE_TIME_OUT = 200;
    public static final int DEFAULT_SCREENSHOT_TIME_OUT = 500;


    /**
     * 是否开启占位动画
     */
    private boolean isEnablePlaceholderAni = true;
    /**
     * 占位布局高度已经存在 如widget本来已经有高度 传入的
     */
    private int alreadyHeight = 0;

    private int placeholderColor = 0;
    /**
     * Radius and margin both default to -1; this class gives that value no further meaning, so
     * callers decide how to treat it.
     */
    private int placeholderCornerRadius = -1;
    private int placeholderMargin = -1;
    /**
     * Both timeouts start at the public default constants and can be reset to them by their
     * getters.
     */
    private long placeholderHideTimeOut = DEFAULT_HIDE_TIME_OUT;
    private long screenshotsTimeOut = DEFAULT_SCREENSHOT_TIME_OUT;
    private boolean isEnableScreenshots = true;


    public void setEnablePlaceholderAni(boolean enablePlaceholderAni) {
        isEnablePlaceholderAni = enablePlaceholderAni;
    }

    public boolean isEnablePlaceholderAni() {
        return isEnablePlaceholderAni;
    }

    public void setAlreadyHeight(int alreadyHeight) {
        this.alreadyHeight = alreadyHeight;
    }

    public int getAlreadyHeight() {
        return alreadyHeight;
    }

    public void setPlaceholderColor(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    public int getPlaceholderColor() {
        return placeholderColor;
    }

    public int getPlaceholderCornerRadius() {
        return placeholderCornerRadius;
    }

    public void setPlaceholderCornerRadius(int placeholderCornerRadius) {
        this.placeholderCornerRadius = placeholderCornerRadius;
    }

    public int getPlaceholderMargin() {
        return placeholderMargin;
    }

    public void setPlaceholderMargin(int placeholderMargin) {
        this.placeholderMargin = placeholderMargin;
    }

    public void setPlaceholderHideTimeOut(long placeholderHideTimeOut) {
        this.placeholderHideTimeOut = placeholderHideTimeOut;
    }

    public long getPlaceholderHideTimeOut() {
        // A negative value is replaced by 200 and stored, so this read and every later one return
        // 200 until the setter runs again; zero is kept as is.
        if (placeholderHideTimeOut < 0) {
            placeholderHideTimeOut = DEFAULT_HIDE_TIME_OUT;
        }
        return placeholderHideTimeOut;
    }

    public void setScreenshotsTimeOut(long screenshotsTimeOut) {
        this.screenshotsTimeOut = screenshotsTimeOut;
    }

    public long getScreenshotsTimeOut() {
        // Same repair as the hide timeout, with 500 as the fallback.
        if (screenshotsTimeOut < 0) {
            screenshotsTimeOut = DEFAULT_SCREENSHOT_TIME_OUT;
        }
        return screenshotsTimeOut;
    }

    public boolean isEnableScreenshots() {
        return isEnableScreenshots;
    }

    public void setEnableScreenshots(boolean enableScreenshots) {
        isEnableScreenshots = enableScreenshots;
    }
}
