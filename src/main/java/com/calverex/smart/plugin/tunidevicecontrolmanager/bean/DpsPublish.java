package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Dps to send to a device: how (mode), over which pipelines, with options. */
public class DpsPublish {
    public String deviceId;
    public Map<String, Object> dps;
    public Integer mode;
    public List<Integer> pipelines;
    public Map<String, Object> options;
}
