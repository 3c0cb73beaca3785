/*
 * Plain data holder naming the timer to remove by id and category, with a device id and a group id
 * field.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A timer to remove. */
public class RemoveTimerParams {
    public String deviceId;
    public String groupId;
    public String category;
    public String timerId;
}
