package com.calverex.smart.uicomponents.thirdpartysingleb.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

/**
 * Feature settings of the single third-party card: top margin and inner padding, as size
 * expressions of the theme (e.g. "P3"), read in pixels.
 */
public class ThirdPartySingleBViewFeatureBean extends FeatureBaseBean {
    private String topMargin;
    private String padding;

    public float getTopMargin(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin);
    }

    public float getPadding(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding);
    }

    public String getPadding() {
        return padding;
    }

    public void setTopMargin(String topMargin) {
        this.topMargin = topMargin;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }
}
