/*
 * Theme entry for text-like views: it stores raw values and converts them on read. Zero, null,
 * empty or -1 mean "not set", so callers such as TextViewProxy keep their own values in those
 * cases. Colors go through ThingColorUtils, dp lengths through ThingThemeUtil.dp2px, and the font
 * string through ThingFontUtils into a pair of size and style.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingDimenUtils;
import com.calverex.smart.utils.ThingFontUtils;

/**
 * ui component theme data bean
 */

public class ThingTextViewBean extends UIBaseBean {

    //字体颜色
    private String color;
    // Font config, parsed by ThingFontUtils into {size, style}
    private String font;

    /**
     * line Space
     * 屏幕像素
     */
    private String lineSpace;
    /**
     * 起效方式
     * alignment: left ，center ，right
     */
    private int textAlign = -1;

    /**
     * 文字超出的处理方式
     * 0:ellipsize 1:scroll
     */
    private int textOverflow = -1;

    //行数
    private int numberOfLines =1;

    /**
     * Null means unset, and getCornerRadius then returns the caller's default.
     */
    private String cornerRadius;

    /**
     * Border width in dp; 0 means unset.
     */
    private int borderWidth;

    private String borderColor;

    private String shadowColor;

    private float shadowOpacity;

    private int shadowRadius;

    private int shadowOffset;

    /**
     * Defaults to 1 when the theme gives no line count.
     */
    public int getNumberOfLines(){
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines){
        this.numberOfLines = numberOfLines;
    }
    public int getColor() {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        return ThingColorUtils.getColor(color);
    }

    /**
     * An empty font gives 0; otherwise the first parsed element, which TextViewProxy applies as
     * dp.
     */
    public int getTextSize(Context context) {
        if(TextUtils.isEmpty(font)){
            return 0;
        }
        int[] font_set = ThingFontUtils.getFont(this.font);
        return font_set[0];
    }

    /**
     * Returns null for an empty font, whereas getTypeStype returns Typeface.NORMAL in that case.
     */
    public Typeface getTypeface(){
        if(TextUtils.isEmpty(font)){
            return null;
        }
        int[] font_set = ThingFontUtils.getFont(this.font);
        int typeface = font_set[1];
        return Typeface.defaultFromStyle(typeface);
    }

    public int getTypeStype(){
        if(TextUtils.isEmpty(font)){
            return Typeface.NORMAL;
        }
        int[] font_set = ThingFontUtils.getFont(this.font);
        return font_set[1];
    }

    /**
     * Maps 0 to START, 1 to CENTER and 2 to END; for example, textAlign 1 gives Gravity.CENTER.
     * Any other value, including the -1 default, returns defaultValue.
     */
    public int gravity(int defaultValue) {
        switch (textAlign) {
            case 0:
                return Gravity.START;
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.END;
            default:
                return defaultValue;
        }
    }

    /**
     * TextViewProxy passes -1 here to detect an absent radius before asking again with its real
     * default.
     */
    public int getCornerRadius(Context context, int defaultReturnValue) {

        if (null == cornerRadius) {
            return defaultReturnValue;
        }
        return ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(cornerRadius));
    }

    public int getBorderWidth(Context context) {

        // A width of 0 short-circuits the dp conversion.
        if(0 == borderWidth){
            return 0;
        }

        return ThingThemeUtil.dp2px(context, borderWidth);
    }


    /**
     * An empty color gives 0, which callers treat as no theme color.
     */
    public int getBorderBGColor() {
        if (TextUtils.isEmpty(borderColor)) {
            return 0;
        }
        return ThingColorUtils.getColor(borderColor);
    }

    public int getShadowColor() {
        if (TextUtils.isEmpty(shadowColor)) {
            return 0;
        }
        return ThingColorUtils.getColor(shadowColor);
    }

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    /**
     * The radius is converted from dp to px, while the offset and opacity are returned as stored.
     */
    public int getShadowRadius(Context context) {
        if(0 == shadowRadius){
            return 0;
        }
        return ThingThemeUtil.dp2px(context, shadowRadius);
    }

    public int getShadowOffset() {
        return shadowOffset;
    }


    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * A value that parses as a float is truncated to an int (for example "4.5" gives 4); anything
     * else goes through ThingDimenUtils.getNormalDimen.
     */
    public int getLineSpace(Context context) {

        if(ThingDimenUtils.isFloat(lineSpace)){
            return (int) Float.parseFloat(lineSpace);
        }
        return (int) ThingDimenUtils.getNormalDimen(lineSpace);
    }

    public void setLineSpace(String lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public int getTextOverflow() {
        return textOverflow;
    }

    public void setTextOverflow(int textOverflow) {
        this.textOverflow = textOverflow;
    }

    /**
     * Returns the raw corner string, unlike the overload that converts to px.
     */
    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowOpacity(float shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }


    // background color and paddings (dp) of the theme entry
    private String backgroundColor;
    /**
     * Boxed so that an absent side stays null rather than 0.
     */
    private Float paddingLeft;
    private Float paddingTop;
    private Float paddingRight;
    private Float paddingBottom;

    /**
     * An empty value gives 0, meaning no theme background color.
     */
    public int getBackgroundColor() {
        if (TextUtils.isEmpty(backgroundColor)) {
            return 0;
        }
        return ThingColorUtils.getColor(backgroundColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * One set side is enough; TextViewProxy then applies all four sides, with 0 for the unset
     * ones.
     */
    public boolean hasPaddingConfig() {
        return paddingLeft != null || paddingTop != null || paddingRight != null || paddingBottom != null;
    }

    public int getLeftPadding(Context context) {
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
