package com.calverex.smart.panel.model;

/**
 * Posted on the event bus when the red dot of a product's entry on a device's "more" page changes
 * (the user of {@code uid} has seen the entry of product {@code pid}).
 */
public class DevPanelMoreDotEventModel {

    private final String uid;
    private final String pid;
    private final boolean visible;

    public DevPanelMoreDotEventModel(String uid, String pid, boolean visible) {
        this.uid = uid;
        this.pid = pid;
        this.visible = visible;
    }

    public String getUid() {
        return uid;
    }

    public String getPid() {
        return pid;
    }

    public boolean isVisible() {
        return visible;
    }
}
