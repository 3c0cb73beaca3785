package com.calverex.smart.device.info.sdk.bean;

import java.util.Map;

/**
 * What the device info page shows of a device: its network addresses and signals, SIM card, Zigbee
 * channel, time zone, connection ability, Matter vendor and codes, and the cloud's meta.
 */
public class DeviceDetailInfo {
    public String devId;
    public String iccid;
    public String netStrength;
    public String lanIp;
    public String ip;
    public String mac;
    public String channel;
    public String timezone;
    public ConnectAbility connectAbility;
    public Integer rsrp;
    public Integer wifiSignal;
    public String vendorName;
    public String matterQRCode;
    public String matterCode;
    public Map<String, Object> meta;
}
