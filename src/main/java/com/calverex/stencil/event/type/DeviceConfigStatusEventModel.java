/*
 * Describes the outcome of one device activation step for an activator mode. It holds a status
 * code plus either a device id (config, bind or find success) or an error code and message (config
 * failure). The static factories choose the matching constructor and status. Every field stays
 * mutable through setters, so a receiver can change any of them after creation.
 */
package com.calverex.stencil.event.type;

import com.calverex.smart.sdk.enums.ActivatorModelEnum;

public class DeviceConfigStatusEventModel {

    private ActivatorModelEnum modelEnum;

    /**
     * Status codes stored in status. Each factory uses exactly one of them. The public
     * constructors accept any int, so these values are a convention the factories keep, not a
     * checked range.
     */
    public static final int STATUS_CONFIG_DEV_SUCCESS = 1;
    public static final int STATUS_CONFIG_DEV_FAILURE = 2;
    public static final int STATUS_BIND_DEV_SUCCESS = 3;
    public static final int STATUS_FIND_DEV_SUCCESS = 4;
    private int status;
    private String errorCode;
    private String error;
    private String devId;

    /**
     * Success-style constructor: errorCode and error are left null.
     */
    public DeviceConfigStatusEventModel(ActivatorModelEnum modelEnum, int status, String devId) {
        this.modelEnum = modelEnum;
        this.status = status;
        this.devId = devId;
    }

    /**
     * Failure-style constructor: devId is left null, so it carries meaning only for the
     * non-failure statuses.
     */
    public DeviceConfigStatusEventModel(ActivatorModelEnum modelEnum, int status, String errorCode, String error) {
        this.modelEnum = modelEnum;
        this.status = status;
        this.error = error;
        this.errorCode = errorCode;
    }

    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum modelEnum, String devId) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_CONFIG_DEV_SUCCESS, devId);
    }

    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum modelEnum, String errorCode, String error) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_CONFIG_DEV_FAILURE, errorCode, error);
    }


    public ActivatorModelEnum getModelEnum() {
        return modelEnum;
    }

    public void setModelEnum(ActivatorModelEnum modelEnum) {
        this.modelEnum = modelEnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Uses the same constructor as configSuccess and differs only in the status code, so a
     * receiver tells bind from config success by getStatus alone.
     */
    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum mMode, String devId) {
        return new DeviceConfigStatusEventModel(mMode, STATUS_BIND_DEV_SUCCESS, devId);
    }

    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum mMode, String devId) {
        return new DeviceConfigStatusEventModel(mMode, STATUS_FIND_DEV_SUCCESS, devId);
    }
}
