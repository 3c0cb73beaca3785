package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose info is fetched again. */
public class SyncDeviceInfoParams {
    public String deviceId;
}
