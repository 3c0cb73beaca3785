package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose removal the page hears. */
public class SubscribeDeviceRemovedParams {
    public String deviceId;
}
