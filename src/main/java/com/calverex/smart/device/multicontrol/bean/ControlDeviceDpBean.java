package com.calverex.smart.device.multicontrol.bean;

/** A dp of a device that a multi-control link can bind, as the cloud answers it; its callers hand it on without reading it. */
public class ControlDeviceDpBean {
}
