/*
 * Serializable record of one device going through configuration. It holds the scan result,
 * address, uuid and token, any error response, a selection flag, a status and type code, display
 * id, name and icon, the resulting DeviceBean, a string list and an extra string. Every field has
 * a plain getter and setter, and none checks its value.
 */
package com.calverex.smart.activator.ui.kit.bean;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceScanConfigBean implements Serializable {

    /**
     * Values for configStatus: a bean starts at BEGIN and is moved to FAILURE or SUCCESS through
     * setConfigStatus. The setter accepts any int, so nothing enforces this set.
     */
    public static final int DEVICE_CONFIG_STATUS_BEGIN = 0x1001;
    public static final int DEVICE_CONFIG_STATUS_FAILURE = 0x1002;
    public static final int DEVICE_CONFIG_STATUS_SUCCESS = 0x1003;

    /**
     * Values for deviceType. The field defaults to 0, which matches neither constant until
     * setDeviceType is called.
     */
    public static final int DEVICE_CONFIG_TYPE_GATEWAY_SUB = 0x08;
    public static final int DEVICE_CONFIG_TYPE_WIFI_LIGHTNING = 0x09;

    private ThingActivatorScanDeviceBean scanDeviceBean;

    public boolean isSupportLight() {
        return isSupportLight;
    }

    public void setSupportLight(boolean supportLight) {
        isSupportLight = supportLight;
    }

    /**
     * Defaults to false until setSupportLight is called.
     */
    private boolean isSupportLight;

    public ThingActivatorScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public void setScanDeviceBean(ThingActivatorScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    private String address;
    private String uuid;
    /**
     * Holds the activation-limit response from the core kit. It stays null unless a caller sets
     * it.
     */
    private ThingDeviceActiveLimitBean errorRespBean;
    private String token;


    /**
     * Starts at BEGIN, so a newly created bean reads as not yet finished.
     */
    private int configStatus = DEVICE_CONFIG_STATUS_BEGIN;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ThingDeviceActiveLimitBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(ThingDeviceActiveLimitBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Defaults to false, so a new bean starts unselected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    private int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    private DeviceBean deviceBean;

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    private ArrayList<String> data;

    /**
     * Returns the stored list itself and not a copy, so a caller who changes it also changes this
     * bean.
     */
    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
