package com.calverex.smart.device.multicontrol.bean;

/** A multi-control group's rule (which dps follow each other), as the cloud answers it; its callers hand it on without reading it. */
public class GroupMultiExprBean {
}
