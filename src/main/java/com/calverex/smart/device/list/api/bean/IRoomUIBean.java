package com.calverex.smart.device.list.api.bean;

/** A room tab of the home's device list. */
public interface IRoomUIBean extends Diff {
}
