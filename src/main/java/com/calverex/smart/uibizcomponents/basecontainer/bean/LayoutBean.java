/*
 * Plain data holder for a layout: a height and a pad height kept as strings, plus a map of named
 * SubLayoutBean entries, with no validation and null as every default.
 */
package com.calverex.smart.uibizcomponents.basecontainer.bean;

import java.util.Map;

public class LayoutBean {
    private String height;
    private String padHeight;
    private Map<String, SubLayoutBean> content;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPadHeight() {
        return padHeight;
    }

    public void setPadHeight(String padHeight) {
        this.padHeight = padHeight;
    }

    public Map<String, SubLayoutBean> getContent() {
        return content;
    }

    /**
     * Stores the caller's map itself, so later changes made through the caller's reference show up
     * here too.
     */
    public void setContent(Map<String, SubLayoutBean> content) {
        this.content = content;
    }
}
