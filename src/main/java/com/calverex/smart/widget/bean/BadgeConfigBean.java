/*
 * Holds a badge's theme values as raw strings and numbers and converts them when read. Colors go
 * through ThingColorUtils, the corner string through ThingDimenUtils, and dp lengths through
 * ThingThemeUtil.dp2px into px. The font string is parsed by ThingFontUtils into a pair of size
 * and style.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;
import com.calverex.smart.utils.ThingFontUtils;

public class BadgeConfigBean extends UIBaseBean {

    // Font config, parsed by ThingFontUtils into {size, style}
    private String font;

    private String textColor;

    private String textBgColor;

    private String cornerRadius;

    /**
     * Border width in dp, converted to px by getBorderWidth.
     */
    private int borderWidth;

    private String borderColor;

    /**
     * An empty font gives 0; otherwise the first parsed element is returned. The context is not
     * read.
     */
    public int getTextSize(Context context) {
        if (TextUtils.isEmpty(font)) {
            return 0;
        }
        int[] font_set = ThingFontUtils.getFont(this.font);
        return font_set[0];
    }

    /**
     * An empty font gives Typeface.DEFAULT; otherwise a default typeface is built from the parsed
     * style at index 1.
     */
    public Typeface getTypeface() {
        if (TextUtils.isEmpty(font)) {
            return Typeface.DEFAULT;
        }
        int[] font_set = ThingFontUtils.getFont(this.font);
        int typeface = font_set[1];

        return Typeface.defaultFromStyle(typeface);
    }


    public int getTextBgColor() {
        return ThingColorUtils.getColor(textBgColor);
    }

    public int getTextColor() {
        return ThingColorUtils.getColor(textColor);
    }


    /**
     * The corner string is turned into dp by ThingDimenUtils.getCorner, then converted to px.
     */
    public int getCornerRadius(Context context) {

        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public int getBorderWidth(Context context) {

        return ThingThemeUtil.dp2px(context, borderWidth);
    }


    public int getBorderColor() {
        return ThingColorUtils.getColor(borderColor);
    }


    public void setFont(String font) {
        this.font = font;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextBgColor(String textBgColor) {
        this.textBgColor = textBgColor;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    // paddings (dp) of the badge container
    private Float paddingLeft;
    private Float paddingTop;
    private Float paddingRight;
    private Float paddingBottom;

    public int getLeftPadding(Context context) {
        // An unset side yields 0 px.
        return paddingLeft == null ? 0 : ThingThemeUtil.dp2px(context, paddingLeft);
    }

    public int getTopPadding(Context context) {
        return paddingTop == null ? 0 : ThingThemeUtil.dp2px(context, paddingTop);
    }

    public int getRightPadding(Context context) {
        return paddingRight == null ? 0 : ThingThemeUtil.dp2px(context, paddingRight);
    }

    public int getBottomPadding(Context context) {
        return paddingBottom == null ? 0 : ThingThemeUtil.dp2px(context, paddingBottom);
    }

    public void setPaddingLeft(Float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(Float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(Float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(Float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
