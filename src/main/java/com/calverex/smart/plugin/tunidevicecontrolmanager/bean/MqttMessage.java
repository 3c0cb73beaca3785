package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A message to the device over MQTT: protocol, payload, options. */
public class MqttMessage {
    public String deviceId;
    public int protocol;
    public Map<String, Object> message;
    public Map<String, Object> options;
}
