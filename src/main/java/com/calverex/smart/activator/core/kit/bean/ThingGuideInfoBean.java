/*
 * Holds one guide for a product: its pid, title, text and a link, plus the pages as
 * ThingGuideConfigBean entries in activatorLeadList. ThingPidGuideInfoBean carries a list of these
 * in guideInfo.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** A product kind's pairing guide. */
public class ThingGuideInfoBean implements Serializable {
    /**
     * Starts null rather than empty, unlike guideInfo in ThingPidGuideInfoBean, so readers must
     * check for null before iterating.
     */
    private java.util.List<ThingGuideConfigBean> activatorLeadList;

    private String pid;
    private String title;
    private String content;
    private String url;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public java.util.List<ThingGuideConfigBean> getActivatorLeadList() {
        return activatorLeadList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this bean.
     */
    public void setActivatorLeadList(java.util.List<ThingGuideConfigBean> activatorLeadList) {
        this.activatorLeadList = activatorLeadList;
    }
}
