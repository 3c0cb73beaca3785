// Stand-in for the Matter SDK's kinds of a found device (by the network it joins).
package com.calverex.smart.sdk.enums;

public enum MatterDeviceTypeEnum {
    WIFI, THREAD, ETHERNET, ON_NETWORK
}
