package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose MQTT messages the page hears. */
public class MQTTDeviceListenerParams {
    public String deviceId;
}
