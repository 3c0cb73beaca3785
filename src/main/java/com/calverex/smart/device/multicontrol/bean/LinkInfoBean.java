package com.calverex.smart.device.multicontrol.bean;

/** A device's multi-control links, as the cloud answers it; its callers hand it on without reading it. */
public class LinkInfoBean {
}
