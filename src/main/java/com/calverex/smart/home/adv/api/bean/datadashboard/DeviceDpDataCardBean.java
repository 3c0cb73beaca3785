/*
 * Holds one dashboard card that shows a single data point of a device. The id, device, display
 * name, icon and device name are written by fastjson, while the current value, its unit, a
 * validity flag and an online flag are marked serialize = false and filled at runtime. Two cards
 * count as the same item when their ids match. They count as having the same content when their
 * toString texts match, so every field printed there, runtime ones included, takes part in content
 * comparison.
 */
package com.calverex.smart.home.adv.api.bean.datadashboard;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.device.list.api.bean.Diff;

import java.io.Serializable;

/**
 * 封装配置过DP数据卡片的详情信息
 */
public class DeviceDpDataCardBean implements Serializable, Diff {
    /**
     * id 用于唯一标识卡片
     */
    private long id = -1L;
    /**
     * deviceId 设备ID
     */
    private String deviceId;
    /**
     * dpId DP的id
     */
    private String dpId;
    /**
     * displayName DP展示名称
     */
    private String displayName;
    /**
     * deviceIcon 展示的图标
     */
    private String deviceIcon;
    /**
     * deviceName 设备名称
     */
    private String deviceName;
    /**
     * Current value of the data point. Like the three runtime fields below it, it is left out of
     * fastjson output but still printed by toString, so a new value makes hasSameContent return
     * false.
     */
    @JSONField(serialize = false)
    private String dpValue;
    /**
     * dpValueUnit 获取dp值时，附带的单位信息,比如mb/s
     */
    @JSONField(serialize = false)
    private String dpValueUnit;
    /**
     * 该卡片对应数据的有效性信息
     */
    @JSONField(serialize = false)
    private boolean dataValidStatus;

    /**
     * 设备在线状态，与dataValidStatus无关系
     */
    @JSONField(serialize = false)
    private Boolean devIsOnline = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

    public boolean isDataValidStatus() {
        return dataValidStatus;
    }

    public void setDataValidStatus(boolean dataValidStatus) {
        this.dataValidStatus = dataValidStatus;
    }

    public void setDpValueUnit(String dpValueUnit) {
        this.dpValueUnit = dpValueUnit;
    }

    public String getDpValueUnit() {
        return dpValueUnit;
    }

    /**
     * Boxed, so null is accepted; toString then prints devIsOnline=null, which differs from both
     * true and false in hasSameContent.
     */
    public void setDevIsOnline(Boolean devIsOnline) {
        this.devIsOnline = devIsOnline;
    }

    public Boolean getDevIsOnline() {
        return devIsOnline;
    }

    @Override
    public String toString() {
        // The fields and labels printed here decide content equality; deviceIcon is printed as
        // icon and dataValidStatus as isValid.
        return "DeviceDpDataCardBean{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", dpId='" + dpId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", icon='" + deviceIcon + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", dpValue='" + dpValue + '\'' +
                ", dpValueUnit='" + dpValueUnit + '\'' +
                ", isValid=" + dataValidStatus +
                ", devIsOnline=" + devIsOnline +
                '}';
    }

    @Override
    public boolean isSameObject(Object o) {
        if (o instanceof DeviceDpDataCardBean) {
            // Only the id is compared, so two cards whose id was never set both carry -1 and
            // match. A null or foreign argument fails the instanceof test and gets false.
            return ((DeviceDpDataCardBean) o).id == this.id;
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object o) {
        if (o instanceof DeviceDpDataCardBean) {
            // Example: two cards with the same id and dpValue 21 versus 22 give true from
            // isSameObject but false here.
            return TextUtils.equals(((DeviceDpDataCardBean) o).toString(), this.toString());
        }
        return false;
    }

    @Override
    public Object diff(Object o) {
        return null;
    }
}
