/*
 * Feature settings for the scene recommend tab: a text-wrap flag and an int skinSwitch. As a
 * FeatureBaseBean subtype, UIConfigUtil.getFeatureBean can fill it from a component's feature
 * JSON.
 */
package com.calverex.smart.uicomponents.scenerecommendtab.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

public class ThingSceneRecommendTabFeatureBean extends FeatureBaseBean {
    private boolean isTextWrap;
    private int skinSwitch;

    public boolean isTextWrap() {
        return isTextWrap;
    }

    /**
     * The setter drops the "is" prefix so that it pairs with isTextWrap().
     */
    public void setTextWrap(boolean textWrap) {
        isTextWrap = textWrap;
    }

    public int getSkinSwitch() {
        return skinSwitch;
    }

    public void setSkinSwitch(int skinSwitch) {
        this.skinSwitch = skinSwitch;
    }
}
