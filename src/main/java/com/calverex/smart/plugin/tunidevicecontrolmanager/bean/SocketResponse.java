package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A socket message from a device. */
public class SocketResponse {
    public String deviceId;
    public int type;
    public Object message;
}
