package com.calverex.smart.uicomponents.thirdparty.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of the third-party entry row: its icon font style.
 */
public class ThirdPartyFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }
}
