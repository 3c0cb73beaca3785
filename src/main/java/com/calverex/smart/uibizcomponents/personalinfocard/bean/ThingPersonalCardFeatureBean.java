package com.calverex.smart.uibizcomponents.personalinfocard.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

/**
 * Feature settings of the personal centre cards: icon font style, background colour and corner
 * (theme expressions such as "@Color(B3)", "@Corner(C3_1)"), minimum widths (phone, pad) and the
 * spaces between sections and items and inside the card (size names such as "P3"; the getters
 * that take a context read them in pixels).
 */
public class ThingPersonalCardFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;
    private String backgroundColor;
    private String cornerRadius;
    private int minWidth;
    private int padMinWidth;
    private String sectionSpace;
    private String padding;
    private String itemSpace;
    private String padItemSpace;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getPadMinWidth() {
        return padMinWidth;
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    public String getSectionSpace() {
        return sectionSpace;
    }

    public void setSectionSpace(String sectionSpace) {
        this.sectionSpace = sectionSpace;
    }

    public float getSectionSpace(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(sectionSpace);
    }

    public float getPadding(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding);
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(String itemSpace) {
        this.itemSpace = itemSpace;
    }

    public String getPadItemSpace() {
        return padItemSpace;
    }

    public void setPadItemSpace(String padItemSpace) {
        this.padItemSpace = padItemSpace;
    }
}
