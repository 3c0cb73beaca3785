package com.calverex.smart.device.multicontrol.bean;

/** The dps of a device that can join multi-control, as the cloud answers it; its callers hand it on without reading it. */
public class DeviceDpInfoBean {
}
