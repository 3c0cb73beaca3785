package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device whose firmware update is checked. */
public class OTAUpdateInfoParams {
    public String deviceId;
}
