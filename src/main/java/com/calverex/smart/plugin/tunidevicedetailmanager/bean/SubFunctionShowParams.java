package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A function row asked whether it shows. */
public class SubFunctionShowParams {
    public String id;
    public Map<String, Object> data;
}
