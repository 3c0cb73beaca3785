// Stand-in for the home SDK's timer owner kinds (a timer belongs to a device or to a group).
package com.calverex.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE,
    GROUP
}
