package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A replacement job of a gateway's sub-device. */
public class JobIdModel {
    public String defaultSubDeviceId;
    public String jobId;
}
