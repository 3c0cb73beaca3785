package com.calverex.smart.device.multicontrol.bean;

/** The devices a device is synchronised with, as the cloud answers it; its callers hand it on without reading it. */
public class DeviceSyncControlBean {
}
