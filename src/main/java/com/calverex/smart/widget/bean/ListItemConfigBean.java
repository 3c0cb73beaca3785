/*
 * Holds a list item's theme settings as raw values and turns them into usable ones when read. The
 * colour string is resolved by ThingColorUtils.getColor, and each padding and image size is an int
 * passed through ThingThemeUtil.dp2px with the caller's Context, so every size getter needs a
 * Context. SubConfig carries three theme-id strings for the item's image, title and subtitle. Only
 * the colour and the SubConfig have setters here.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

import java.io.Serializable;

/**
 * List item theme values: background, paddings and left image size (dp, read in pixels), and the
 * theme ids of its image, title and subtitle.
 */
public class ListItemConfigBean extends UIBaseBean {

    /**
     * Kept as the raw string; getBackgroundColor resolves it again on every call, and nothing is
     * cached.
     */
    private String backgroundColor;
    /**
     * Plain ints, so a padding that is never set stays 0 and is still passed to dp2px.
     */
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    private int imageWidth;
    private int imageHeight;
    private SubConfig subConfig;

    public int getBackgroundColor() {
        return ThingColorUtils.getColor(backgroundColor);
    }

    public int getLeftPadding(Context context) {
        return ThingThemeUtil.dp2px(context, leftPadding);
    }

    public int getTopPadding(Context context) {
        return ThingThemeUtil.dp2px(context, topPadding);
    }

    public int getRightPadding(Context context) {
        return ThingThemeUtil.dp2px(context, rightPadding);
    }

    public int getBottomPadding(Context context) {
        return ThingThemeUtil.dp2px(context, bottomPadding);
    }

    public int getImageWidth(Context context) {
        return ThingThemeUtil.dp2px(context, imageWidth);
    }

    public int getImageHeight(Context context) {
        return ThingThemeUtil.dp2px(context, imageHeight);
    }

    /**
     * Null until a SubConfig is set or filled in.
     */
    public SubConfig getSubConfig() {
        return subConfig;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSubConfig(SubConfig subConfig) {
        this.subConfig = subConfig;
    }

    /** The theme ids of the item's parts. */
    public static class SubConfig implements Serializable {
        public String imageLeftThemeId;
        public String titleThemeId;
        public String subtitleThemeId;
    }
}
