// Stand-in for the device SDK's answer of a low-power device asked to wake.
package com.calverex.smart.sdk.enums;

public enum LowPowerAwakeRsp {
    AWAKE, SLEEPING, OFFLINE;

    public int getResponseType() {
        return ordinal();
    }
}
