package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device's network state to save. */
public class YuNetStateParams {
    public String deviceId;
    public int state;
}
