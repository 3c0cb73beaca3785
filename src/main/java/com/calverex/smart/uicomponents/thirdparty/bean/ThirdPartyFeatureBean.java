package com.calverex.smart.uicomponents.thirdparty.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of the third-party entry row: its icon font style, its outer padding and the
 * space above it (size expressions of the theme such as "P4"; the getter with a context reads pixels).
 */
public class ThirdPartyFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;
    private String padding;
    private String sectionSpace;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public String getPadding() {
        return padding;
    }

    public float getPadding(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding);
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getSectionSpace() {
        return sectionSpace;
    }

    public void setSectionSpace(String sectionSpace) {
        this.sectionSpace = sectionSpace;
    }
}
