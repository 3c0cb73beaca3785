/*
 * Holds, as plain Serializable data, a pairing way number and where a product's pairing mini
 * program lives, with an unchecked getter and setter for each field.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** A mini program that pairs a product. */
public class LinkModeMiniProgramBean implements Serializable {
    /**
     * The same kind of pairing way number as LinkModeBean.linkMode; it is zero when never set.
     */
    private int linkMode;
    private String miniProgramPath;
    /** the web page that opens the mini program */
    private String h5JumpUrl;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getH5JumpUrl() {
        return h5JumpUrl;
    }

    public void setH5JumpUrl(String h5JumpUrl) {
        this.h5JumpUrl = h5JumpUrl;
    }
}
