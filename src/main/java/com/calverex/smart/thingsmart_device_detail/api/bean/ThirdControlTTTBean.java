/*
 * A plain bean with getters and setters and no logic. Each field keeps its Java default, 0 or
 * null, until a setter or a deserializer fills it.
 */
package com.calverex.smart.thingsmart_device_detail.api.bean;

import java.util.Map;

/**
 * A third-party control (voice assistant and the like) a device supports, as the mini apps get it.
 */
public class ThirdControlTTTBean {
    /**
     * Defaults to 0 when the source gives no id.
     */
    private int id;
    private String name;
    private String iconUrl;
    private String url;
    /**
     * Kept apart from url, and either one may be null.
     */
    private String widgetUrl;
    /**
     * Read together with attributeSign; the bean itself applies neither of them.
     */
    private String attributeKey;
    private int attributeSign;
    /**
     * A free-form map whose value types are whatever the source put there, so readers must check
     * or cast each value.
     */
    private Map<String, Object> json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    public Map<String, Object> getJson() {
        return json;
    }

    public void setJson(Map<String, Object> json) {
        this.json = json;
    }
}
