package com.calverex.smart.device.multicontrol.bean;

/** The multi-control state of one switch dp, as the cloud answers it; its callers hand it on without reading it. */
public class MenuSwitchDetailBean {
}
