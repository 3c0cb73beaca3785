// Stand-in for the home SDK's timer status changes: switch a timer on, off, or delete it.
package com.calverex.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN,
    CLOSE,
    DELETE
}
