package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose removal the page no longer hears. */
public class UnSubscribeDeviceRemovedParams {
    public String deviceId;
}
