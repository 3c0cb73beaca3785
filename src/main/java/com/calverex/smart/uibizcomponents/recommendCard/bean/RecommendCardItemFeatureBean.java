package com.calverex.smart.uibizcomponents.recommendCard.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of the recommended scene card: the minimum card widths in dp on a phone and on
 * a pad (the getters read them in pixels).
 */
public class RecommendCardItemFeatureBean extends FeatureBaseBean {
    private int minWidth;
    private int padMinWidth;

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    public int getMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, minWidth);
    }

    public int getPadMinWidth(Context context) {
        return ThingThemeUtil.dp2px(context, padMinWidth);
    }
}
