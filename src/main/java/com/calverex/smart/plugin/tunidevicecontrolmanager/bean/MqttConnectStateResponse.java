package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Whether the MQTT channel is connected (1) or not (0). */
public class MqttConnectStateResponse {
    public int connectState;
}
