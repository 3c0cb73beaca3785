/*
 * Holds an image view's theme values and converts them on read: colour strings through
 * ThingColorUtils, and dp sizes and the corner string to pixels with the caller's Context. Only
 * background, scale type, corner and tint have setters; the paddings, border and shadow have
 * getters only and otherwise keep their Java defaults.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

/**
 * Image view theme values: background, paddings, scale type (resize 0 centre, 1 fit xy, 2 fit
 * centre, 3 centre crop), corner, border, shadow and tint. Sizes are dp, read in pixels.
 */
public class ImageViewConfigBean extends UIBaseBean {

    private String backgroundColor;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    /**
     * -1 lies outside the scale types 0 to 3, so an unset value stays distinct from 0, centre.
     */
    private int resize = -1;
    private String cornerRadius;
    private String borderColor;
    private int borderWidth;
    private String shadowColor;
    private int shadowRadius;
    private int shadowOffset;
    private String tintColor;

    public int getBackgroundColor() {
        return ThingColorUtils.getColor(backgroundColor);
    }

    /**
     * Each padding is scaled on its own: 4dp at density 2.5 gives 10px.
     */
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

    public int getResize() {
        return resize;
    }

    /**
     * Stored as text; ThingDimenUtils.getCorner gives dp, which is then scaled to pixels.
     */
    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
    }

    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }

    public int getShadowColor() {
        return ThingColorUtils.getColor(shadowColor);
    }

    /**
     * Shadow radius and offset are scaled from dp to pixels like the paddings.
     */
    public int getShadowRadius(Context context) {
        return ThingThemeUtil.dp2px(context, shadowRadius);
    }

    public int getShadowOffset(Context context) {
        return ThingThemeUtil.dp2px(context, shadowOffset);
    }

    public int getTintColor() {
        return ThingColorUtils.getColor(tintColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setResize(int resize) {
        this.resize = resize;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }
}
