package com.calverex.smart.device.bean;

import java.util.List;

// Stand-in for the device SDK's batch firmware check: whether other devices can be upgraded together
// with this one, and which.
public class FirmwareCheckResult {
    private boolean isSupportGroup;
    private List<GroupDeviceListBean> deviceList;

    public boolean isSupportGroup() { return isSupportGroup; }
    public void setSupportGroup(boolean supportGroup) { isSupportGroup = supportGroup; }
    public List<GroupDeviceListBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<GroupDeviceListBean> deviceList) { this.deviceList = deviceList; }
}
