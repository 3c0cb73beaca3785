package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose Wi-Fi network is checked. */
public class WifiNetworkParams {
    public String deviceId;
}
