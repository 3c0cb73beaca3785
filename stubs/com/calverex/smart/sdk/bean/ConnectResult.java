// Stand-in for the Matter SDK's connected device (the session the commissioning goes on with).
package com.calverex.smart.sdk.bean;

public class ConnectResult {
    /** the device of the store whose setup code was used */
    public String devId;
    public com.calverex.smart.sdk.enums.MatterDeviceTypeEnum type;
}
