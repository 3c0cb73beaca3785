/*
 * Groups what the pairing guide shows for one product: its pid, name and icon, a single link mode
 * number beside the LinkModeBean list, and the guide entries in guideInfo. It is the value
 * getGuideInfoByPid hands its listener.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** The pairing guide of a product (pid). */
public class ThingPidGuideInfoBean implements Serializable {
    private String pid;
    private String name;
    private String icon;
    /**
     * A primitive int, so it reads 0 when never set, not null.
     */
    private int linkMode;
    private List<LinkModeBean> linkModes;
    /** the guide's pages, in order */
    private List<ThingGuideInfoBean> guideInfo = new java.util.ArrayList<>();

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
    }

    public List<ThingGuideInfoBean> getGuideInfo() {
        return guideInfo;
    }

    /**
     * A null argument replaces the empty default list, so getGuideInfo can return null afterwards.
     */
    public void setGuideInfo(List<ThingGuideInfoBean> guideInfo) {
        this.guideInfo = guideInfo;
    }
}
