package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The advanced capability (extended dp rules) of a resource in a space. */
public class AdvancedCapabilityParams {
    public String resId;
    public String type;
    public long spaceId;
    public List<String> dpCodes;
}
