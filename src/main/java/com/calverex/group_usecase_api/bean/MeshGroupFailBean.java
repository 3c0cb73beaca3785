package com.calverex.group_usecase_api.bean;

/** A device that failed to join or leave a group: its name, the error, its icon and the error code. */
public class MeshGroupFailBean {
    private final String devName;
    private final String failReason;
    private final String iconUrl;
    private final String errorCode;

    public MeshGroupFailBean(String devName, String failReason, String iconUrl, String errorCode) {
        this.devName = devName;
        this.failReason = failReason;
        this.iconUrl = iconUrl;
        this.errorCode = errorCode;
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
