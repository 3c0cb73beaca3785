package com.calverex.group_usecase_api.bean;

/** A device that failed to join or leave a group: its name, the error, its icon and the error code. */
public class MeshGroupFailBean {
    private final String devName;
    private final String failReason;
    private final String iconUrl;
    private final String errorCode;
    private String devId;

    public MeshGroupFailBean(String devName, String failReason, String iconUrl, String errorCode) {
        this.devName = devName;
        this.failReason = failReason;
        this.iconUrl = iconUrl;
        this.errorCode = errorCode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /** The error as shown to the user (the fail reason). */
    public String getTip() {
        return failReason;
    }

    public String getDevName() {
        return devName;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
