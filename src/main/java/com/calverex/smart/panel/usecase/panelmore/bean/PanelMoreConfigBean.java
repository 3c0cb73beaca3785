package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * One entry of the menu's config (configList.json, "deviceDetail"): the item type (a
 * PanelMoreConfigTag) or a web page (title and url); its order is its place in the file; an empty
 * area's height in dp.
 */
public class PanelMoreConfigBean {
    private String type;
    private String title;
    private String url;
    private float order;
    private Integer height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
