package com.calverex.smart.uibizcomponents.home.nav.feature;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * Feature settings of the scene navigation bar: its background colour (a theme colour expression
 * such as "@Color(B1)", read as a colour int, 0 when none is set) and the skin switch (1 lets the
 * status bar take that colour).
 */
public class SceneNavFeatureBean extends FeatureBaseBean {
    private String backgroundColorStr;
    private Integer skinSwitch;

    public String getBackgroundColorStr() {
        return backgroundColorStr;
    }

    public void setBackgroundColorStr(String backgroundColorStr) {
        this.backgroundColorStr = backgroundColorStr;
    }

    public int getBackgroundColor() {
        return backgroundColorStr == null ? 0 : ThingColorUtils.getColor(backgroundColorStr);
    }

    public Integer getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(Integer skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
