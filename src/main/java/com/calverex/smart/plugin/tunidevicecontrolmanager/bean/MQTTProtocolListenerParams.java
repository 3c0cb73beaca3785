package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The MQTT protocol whose messages the page hears. */
public class MQTTProtocolListenerParams {
    public int protocol;
}
