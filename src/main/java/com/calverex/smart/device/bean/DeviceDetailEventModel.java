package com.calverex.smart.device.bean;

import java.util.HashMap;

/**
 * Posted on the event bus when something shown on a device's detail page changed (for example
 * "device_edit" with its new "roomName" or "iconUrl", "group_create").
 */
public class DeviceDetailEventModel {
    public String id;
    public HashMap<String, Object> data;
}
