package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The data a function row shows beside its name. */
public class SubFunctionExtShowData {
    public String id;
    public Map<String, Object> data;
}
