package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;

/**
 * A device the cloud refuses to activate here (e.g. bound to another account); relyCloud says the
 * cloud's own message is the one to show.
 */
public class ThingDeviceActiveLimitBean implements Serializable {
    private String id;
    private String uuid = "";
    private String name;
    private String iconUrl;
    private String errorCode;
    private String errorMsg;
    private Boolean relyCloud;
    /** the way the refused device was being paired */
    private com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum mode;

    public com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The device's id on the result list (its uuid). */
    public String getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Boolean getRelyCloud() {
        return relyCloud;
    }

    public void setRelyCloud(Boolean relyCloud) {
        this.relyCloud = relyCloud;
    }
}
