/*
 * A plain holder with getters and setters and no logic; each field stays null or false until its
 * setter runs.
 */
package com.calverex.smart.activator.panel.search.lightning.bean;

/** A row of the lightning bind result: a paired device, or one refused with its error. */
public class ActiveResultUiBean {
    private String devId;
    private String uuid;
    /**
     * Shown as the row text, on its own or inside the failed string.
     */
    private String name;
    private String icon;
    /**
     * Chooses the row's look: true gives the bare name and presence_online, false the failed text
     * and presence_busy.
     */
    private boolean success;
    private String errorCode;
    private String errorMsg;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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
}
