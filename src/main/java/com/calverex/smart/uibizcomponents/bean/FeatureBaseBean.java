package com.calverex.smart.uibizcomponents.bean;

/**
 * Base of a component's feature config (the "feature" object of its style config JSON): the icon
 * font style that every component's glyphs are looked up in.
 */
public class FeatureBaseBean {
    private String iconfontStyle;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }
}
