package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** An MQTT message for the page: its device, protocol or topic, and data. */
public class MqttResponse {
    public String deviceId;
    public int protocol;
    public String topic;
    public Object message;
    public Object messageData;
}
