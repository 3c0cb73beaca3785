package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Dps to query from a device, and how (0 .. 2). */
public class QueryDps {
    public String deviceId;
    public List<Integer> dpIds;
    public Integer queryType;
}
