package com.calverex.smart.plugin.tuniphonemanager.bean;

import java.util.List;

/**
 * The Wi-Fi networks of a scan.
 */
public class WifiListResponse {
    public List<WifiInfo> wifiList;
}
