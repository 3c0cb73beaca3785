/*
 * Plain bean for one entrance code's answer, stored per code in CodeConfigResult's map. It holds
 * no logic, so each field reads back exactly as it was set.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * What an entrance code (a channel's code) opens: the mini program, its version and the page path.
 */
public class CodeConfigInfo {
    /**
     * Carried alongside the map key in CodeConfigResult, so an entry read on its own still names
     * its code.
     */
    private String entranceCode;
    private String miniprogramId;
    /**
     * Kept as text rather than a number, so any version format passes through unchanged.
     */
    private String miniprogramVersion;
    private String miniprogramPath;
    private String channelId;
    /**
     * A primitive, so an entry whose source omits it reads false.
     */
    private boolean supportPad;

    public String getEntranceCode() {
        return entranceCode;
    }

    public void setEntranceCode(String entranceCode) {
        this.entranceCode = entranceCode;
    }

    public String getMiniprogramId() {
        return miniprogramId;
    }

    public void setMiniprogramId(String miniprogramId) {
        this.miniprogramId = miniprogramId;
    }

    public String getMiniprogramVersion() {
        return miniprogramVersion;
    }

    public void setMiniprogramVersion(String miniprogramVersion) {
        this.miniprogramVersion = miniprogramVersion;
    }

    public String getMiniprogramPath() {
        return miniprogramPath;
    }

    public void setMiniprogramPath(String miniprogramPath) {
        this.miniprogramPath = miniprogramPath;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isSupportPad() {
        return supportPad;
    }

    public void setSupportPad(boolean supportPad) {
        this.supportPad = supportPad;
    }
}
