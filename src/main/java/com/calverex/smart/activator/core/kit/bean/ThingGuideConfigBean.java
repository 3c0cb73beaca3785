/*
 * A plain holder for one guide page's title, picture address and text; ThingGuideInfoBean keeps a
 * list of these in activatorLeadList, and every field stays null until its setter runs.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/**
 * One page of the pairing guide: title, picture and text.
 */
public class ThingGuideConfigBean implements Serializable {
    private String title;
    private String iconUrl;
    private String desText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }
}
