/*
 * Carries only the id of a device that was removed.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A removed device. */
public class OnDeviceRemovedBody {
    public String deviceId;
}
