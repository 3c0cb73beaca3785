package com.calverex.smart.uibizcomponents.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One style of a component in its style config JSON: layout, container, feature and theme colour
 * sections, and the other components (name to style) bound to it.
 */
public class ComponentsConfigBean {
    private JSONObject layout;
    private JSONObject container;
    private JSONObject feature;
    private JSONObject themeIds;
    private Map<String, String> bind;

    public JSONObject getLayout() {
        return layout;
    }

    public void setLayout(JSONObject layout) {
        this.layout = layout;
    }

    public JSONObject getContainer() {
        return container;
    }

    public void setContainer(JSONObject container) {
        this.container = container;
    }

    public JSONObject getFeature() {
        return feature;
    }

    public void setFeature(JSONObject feature) {
        this.feature = feature;
    }

    public JSONObject getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(JSONObject themeIds) {
        this.themeIds = themeIds;
    }

    public Map<String, String> getBind() {
        return bind;
    }

    public void setBind(Map<String, String> bind) {
        this.bind = bind;
    }
}
