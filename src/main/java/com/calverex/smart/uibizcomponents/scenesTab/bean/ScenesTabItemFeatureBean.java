package com.calverex.smart.uibizcomponents.scenesTab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature settings of a scene tab item: its padding (a dimension expression such as "P3"),
 * whether it takes a background colour, and whether the home skin themes it (skinSwitch 1: background only).
 */
public class ScenesTabItemFeatureBean extends FeatureBaseBean {
    private String padding;
    private boolean showBgColor;
    private Integer skinSwitch;

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public void setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
    }

    public Integer getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(Integer skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
