/*
 * A plain data holder for one third-party control: id, attribute key and sign, icon, widget URL,
 * remark, target URL and group, each set by its own setter. The id is kept as text whether it is
 * set from an int or a String.
 */
package com.calverex.smart.camera.uiview.bean;

/**
 * A third-party control shown in the camera settings grid: its icon, label and the page it opens.
 */
public class ThirdControlBean {

    private String id;
    private String attributeKey;
    private int attributeSign;
    private String icon;
    private String widgetUrl;
    private String remark;
    private String url;
    private String group;

    public String getId() {
        return id;
    }

    /**
     * Stores the number as its decimal text, so 42 becomes "42" and getId returns a String either
     * way.
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
