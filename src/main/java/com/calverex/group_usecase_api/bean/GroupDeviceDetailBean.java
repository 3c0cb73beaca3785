/*
 * Mutable holder for one device entry: an SDK DeviceBean plus online and cloud-connection flags,
 * home and room names, a checked flag and a product id. Every member is a plain getter or setter,
 * so the class applies no defaults or checks, and each field stays null or false until it is set.
 */
package com.calverex.group_usecase_api.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

public class GroupDeviceDetailBean {
    private boolean isOnline;
    private String belongHomeName;
    private String belongRoomName;
    private boolean checked;
    private String productId;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is still an ordinary
     * field that starts as null.
     */
    private DeviceBean deviceBean;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    private boolean isConnectCloud;

    public boolean isConnectCloud() {
        return isConnectCloud;
    }

    public void setConnectCloud(boolean connectCloud) {
        isConnectCloud = connectCloud;
    }
}
