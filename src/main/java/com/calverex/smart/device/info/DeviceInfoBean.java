/*
 * Describes a device by uuid, ip and mac fields plus two maps, extProperties and meta. The uuid,
 * mac and device-ip getters prefer the non-empty field and fall back to the same-named key in
 * extProperties, returning null when both are missing; devId, network name and strength come only
 * from extProperties. The LAN ip is read from meta instead, and the constants name the map keys.
 */
package com.calverex.smart.device.info;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoBean {
    public static final String S_DEV_UUID = "uuid"; // device uuid
    public static final String S_MAC = "mac"; // device MAC 
    public static final String S_DEV_IP = "ip"; // device ip 
    public static final String S_DEV_LAN_IP = "lan_ip"; // LAN device ip 
    public static final String S_DEVID = "devId"; // device ID
    public static final String S_DEV_NET_NAME = "netName"; // device WIFI name
    public static final String S_DEV_STRENGTH = "netStrength"; // device signal strength

    public String uuid;
    public String ip;
    public String mac;
    public HashMap<String, Object> extProperties;
    public Map<String, Object> meta;

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * Example: uuid "" with extProperties {uuid: "a1"} gives "a1"; uuid null with extProperties
     * null gives null. Returns Object because map values are untyped.
     */
    public Object getUuid() {
        return !TextUtils.isEmpty(uuid) ? uuid : extProperties != null ? extProperties.get(S_DEV_UUID) : null;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public HashMap<String, Object> getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(HashMap<String, Object> extProperties) {
        this.extProperties = extProperties;
    }

    public Object getDevId() {
        return extProperties != null ? extProperties.get(S_DEVID) : null;
    }

    public Object getMac() {
        return !TextUtils.isEmpty(mac) ? mac : extProperties != null ? extProperties.get(S_MAC) : null;
    }

    public Object getDevIp() {
        return !TextUtils.isEmpty(ip) ? ip : extProperties != null ? extProperties.get(S_DEV_IP) : null;
    }

    public Object getDevNetName() {
        return extProperties != null ? extProperties.get(S_DEV_NET_NAME) : null;
    }

    public Object getDevStrength() {
        return extProperties != null ? extProperties.get(S_DEV_STRENGTH) : null;
    }

    /**
     * Returns the empty string, never null, when meta is null, lacks lan_ip, or holds a non-String
     * value there.
     */
    public String getLanIp() {
        if (meta != null && meta.containsKey(S_DEV_LAN_IP)) {
            Object value = meta.get(S_DEV_LAN_IP);
            if (value instanceof String)
                return (String) value;
        }
        return "";
    }


    /**
     * Returns the raw field only, unlike getDevIp, which falls back to extProperties.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
