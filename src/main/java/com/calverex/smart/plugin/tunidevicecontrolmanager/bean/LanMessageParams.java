package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A message to the device over the LAN. */
public class LanMessageParams {
    public String deviceId;
    public int protocol;
    public String message;
}
