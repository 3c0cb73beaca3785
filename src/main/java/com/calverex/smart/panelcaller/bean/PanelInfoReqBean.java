/*
 * Carries the product id, scene and extension string of a panel info request as plain mutable
 * fields; nothing is checked, so scene stays 0 and both strings stay null until set.
 */
package com.calverex.smart.panelcaller.bean;

/**
 * The request of a product's panel for a scene (thing.p.ui.info.get).
 */
public class PanelInfoReqBean {

    private String pid;

    private long scene;

    private String extension;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getScene() {
        return scene;
    }

    public void setScene(long scene) {
        this.scene = scene;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
