package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A device shared with the user. */
public class GetShareDeviceInfoParams {
    public String deviceId;
}
