/*
 * Names one gateway sub-device by its id alone.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A gateway's sub-device. */
public class ReplaceDeviceModel {
    public String deviceId;
}
