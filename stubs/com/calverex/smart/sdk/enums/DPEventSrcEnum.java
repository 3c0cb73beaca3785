// Stand-in for the device SDK's enum of where a dp command came from (kept with the device's publish records).
package com.calverex.smart.sdk.enums;

public enum DPEventSrcEnum {
    DP_EVENT_SRC_RN,
    DP_EVENT_SRC_TTT
}
