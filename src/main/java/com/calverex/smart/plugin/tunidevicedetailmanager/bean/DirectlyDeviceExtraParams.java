package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A directly connected module's type and version. */
public class DirectlyDeviceExtraParams {
    public String type;
    public String version;
}
