package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A message to the device over its socket. */
public class SocketMessage {
    public String deviceId;
    public Map<String, Object> message;
    public Map<String, Object> options;
}
