package com.calverex.smart.plugin.tunidevicedetailinfomanager.bean;

/**
 * The device whose detail info a page asks for.
 */
public class DeviceDetailInfoReq {
    public String deviceId;
}
