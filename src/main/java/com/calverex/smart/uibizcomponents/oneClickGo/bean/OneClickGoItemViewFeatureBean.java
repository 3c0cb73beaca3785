package com.calverex.smart.uibizcomponents.oneClickGo.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

/**
 * Feature settings of the manual scene card: icon font style, icon colour style (1 keeps the
 * icon's own colours), skin switch (1 applies the theme as configured), minimum widths in dp (phone,
 * pad) and the margins as size expressions of the theme ("P3"; the getters read them in pixels).
 */
public class OneClickGoItemViewFeatureBean extends FeatureBaseBean {
    public String iconfontStyle;
    public int iconColorStyle;
    public Integer skinSwitch;
    public int minWidth;
    public int padMinWidth;
    public String marginLeft;
    public String marginTop;
    public String marginRight;
    public String marginBottom;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getIconColorStyle() {
        return iconColorStyle;
    }

    public Integer getSkinSwitch() {
        return skinSwitch;
    }

    public int getMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, minWidth);
    }

    public int getPadMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, padMinWidth);
    }

    public float getMarginLeft() {
        return UIBizComponentUtils.calculateDimenExpressionPixel(marginLeft);
    }

    public float getMarginTop() {
        return UIBizComponentUtils.calculateDimenExpressionPixel(marginTop);
    }

    public float getMarginRight() {
        return UIBizComponentUtils.calculateDimenExpressionPixel(marginRight);
    }

    public float getMarginBottom() {
        return UIBizComponentUtils.calculateDimenExpressionPixel(marginBottom);
    }
}
