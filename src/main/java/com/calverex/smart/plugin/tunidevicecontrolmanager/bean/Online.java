/*
 * Pairs a device id with its online flag, a primitive that reads false when unset.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device's online state. */
public class Online {
    public String deviceId;
    public boolean online;
}
