/*
 * Holds the data of one third-party control entry, the element type of the tiny business service's
 * third-control list. Each field has a plain getter and setter with no checks, so any value, null
 * included, is kept as given.
 */
package com.calverex.device.tiny.business.plug.api.bean;

/**
 * A third-party control (voice assistant and the like) that a device supports.
 */
public class ThirdControlBean {
    /**
     * When never set, id and attributeSign read 0 and the String fields read null, so an unset id
     * cannot be told apart from a real 0.
     */
    private int id;
    private String remark;
    private String icon;
    private String url;
    private String widgetUrl;
    private String attributeKey;
    private int attributeSign;
    private String group;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
