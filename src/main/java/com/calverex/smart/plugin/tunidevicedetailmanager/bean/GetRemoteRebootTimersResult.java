/*
 * Wraps a device's scheduled reboots as a list of timer entries.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device's scheduled reboots. */
public class GetRemoteRebootTimersResult {
    public List<RemoteRebootTimers> timers;
}
