package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A function row of the device detail page: id, data, and whether it is hidden. */
public class SubFunctionParams {
    public String id;
    public Map<String, Object> data;
    public boolean isHide;
}
