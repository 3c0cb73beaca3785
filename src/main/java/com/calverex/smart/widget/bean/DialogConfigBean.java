/*
 * Holds a dialog's theme values as raw strings and dp numbers and converts them on read: colours
 * through ThingColorUtils, border width from dp to pixels, and the corner string through
 * ThingDimenUtils.getCorner and then to pixels. The size getters need a Context for the screen
 * density.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

/**
 * Dialog theme values: card colour, border and corner (dp, read in pixels) and the sub-configs of
 * its parts.
 */
public class DialogConfigBean extends UIBaseBean {

    private String backgroundColor;

    private String borderColor;

    private int borderWidth;

    private String cornerRadius;

    /**
     * Public and read directly; holds the theme ids of the title, body and buttons.
     */
    public DialogConfigSubBean subConfig;

    public int getBackgroundColor() {
        return ThingColorUtils.getColor(backgroundColor);
    }

    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
    }

    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }

    /**
     * The corner is stored as text, so it is first turned into a dp number, then scaled to pixels.
     */
    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
