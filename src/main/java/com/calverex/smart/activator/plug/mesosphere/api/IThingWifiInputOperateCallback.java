package com.calverex.smart.activator.plug.mesosphere.api;

/**
 * Told the Wi-Fi network and password a user entered to move a device to another network.
 */
public interface IThingWifiInputOperateCallback {
    void wifiInfo(String ssid, String pwd);
}
