/*
 * Holds a toast's theme settings and resolves them when read. Colours are strings resolved by
 * ThingColorUtils.getColor. The corner radius is a string that goes through
 * ThingDimenUtils.getCorner before dp2px. Paddings are nullable, so hasPaddingConfig can tell
 * whether any side was given at all, while each padding getter turns an absent side into 0.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;

import java.util.Map;

/**
 * Toast theme values: background, border, corner and paddings (dp, read in pixels), and the theme
 * ids of its parts ("toastText").
 */
public class ToastConfigBean extends UIBaseBean {

    /**
     * Public with no setter, so it is assigned directly; getBorderColor resolves it.
     */
    public String borderColor;

    /**
     * Maps a part name such as "toastText" to that part's theme id.
     */
    public Map<String, String> subConfig;

    private String backgroundColor;
    private int borderWidth;
    private String cornerRadius;
    /**
     * Integer rather than int, so null means "not given" and differs from an explicit 0.
     */
    private Integer leftPadding;
    private Integer topPadding;
    private Integer rightPadding;
    private Integer bottomPadding;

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
     * Two steps: getCorner turns the string into a number, then dp2px scales it.
     */
    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    /** Whether the config gives any padding. */
    public boolean hasPaddingConfig() {
        // True if even one side is set. For example, with only topPadding = 8 this is true, and
        // the left, right and bottom getters return 0.
        return leftPadding != null || topPadding != null || rightPadding != null || bottomPadding != null;
    }

    public int getLeftPadding(Context context) {
        // A null side returns 0 without calling dp2px.
        return leftPadding == null ? 0 : ThingThemeUtil.dp2px(context, leftPadding);
    }

    public int getTopPadding(Context context) {
        return topPadding == null ? 0 : ThingThemeUtil.dp2px(context, topPadding);
    }

    public int getRightPadding(Context context) {
        return rightPadding == null ? 0 : ThingThemeUtil.dp2px(context, rightPadding);
    }

    public int getBottomPadding(Context context) {
        return bottomPadding == null ? 0 : ThingThemeUtil.dp2px(context, bottomPadding);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
