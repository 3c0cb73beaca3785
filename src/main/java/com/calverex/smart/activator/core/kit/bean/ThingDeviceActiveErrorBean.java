/*
 * Holds one failed activation in the form onActiveError receives it: the error code and message,
 * the device's uuid, device id and name, and the pairing mode that was running. getId merges uuid
 * and devId into a single key for a result list, so a caller does not need to know which of the
 * two identities the failing path filled in.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

import java.io.Serializable;

/** Why an activation failed, for which device (its uuid) and way, and whether it may be retried. */
public class ThingDeviceActiveErrorBean implements Serializable {
    private String errCode;
    private String errMsg;
    private String uuid;
    private String name;
    private String devId;
    private ThingDeviceActiveModeEnum mode;
    private boolean canRetry;

    /**
     * Leaves every field null and canRetry false, for callers that fill the bean through its
     * setters.
     */
    public ThingDeviceActiveErrorBean() {
    }

    /**
     * canRetry is not a parameter, so it stays false unless setCanRetry is called afterwards.
     */
    public ThingDeviceActiveErrorBean(String errCode, String errMsg, String uuid, String name, String devId,
                                      ThingDeviceActiveModeEnum mode) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.uuid = uuid;
        this.name = name;
        this.devId = devId;
        this.mode = mode;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The device's id on the result list: its uuid, else its device id. */
    public String getId() {
        // A non-null uuid wins even if devId is also set; a bean with neither returns null.
        return uuid != null ? uuid : devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }
}
