package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;

/**
 * The devices of a group.
 */
public class DeviceListResponse {
    public String groupId;
    public List<DeviceInfo> deviceList;
}
