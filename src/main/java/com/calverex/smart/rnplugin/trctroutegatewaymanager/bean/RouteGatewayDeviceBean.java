package com.calverex.smart.rnplugin.trctroutegatewaymanager.bean;

/**
 * A device the route gateway sees on its network: its MAC (lower case, no colons), name, IP
 * address and Wi-Fi band; type "0" with id and icon when it is a device of the current home, "1"
 * otherwise.
 */
public class RouteGatewayDeviceBean {
    private String id;
    private String mac;
    private String name;
    private String icon;
    private String ipAddr;
    private String type;
    private int wifiType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }
}
