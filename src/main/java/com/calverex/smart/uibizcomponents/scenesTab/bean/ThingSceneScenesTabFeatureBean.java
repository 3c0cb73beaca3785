package com.calverex.smart.uibizcomponents.scenesTab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of the scene page's tab row: the icon font style of its icons.
 */
public class ThingSceneScenesTabFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }
}
