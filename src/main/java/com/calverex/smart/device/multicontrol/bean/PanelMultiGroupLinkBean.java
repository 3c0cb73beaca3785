package com.calverex.smart.device.multicontrol.bean;

/** The multi-control groups a panel's switch belongs to, as the cloud answers it; its callers hand it on without reading it. */
public class PanelMultiGroupLinkBean {
}
