// Stand-in for the device SDK's enum of the routes a dp command may take (LAN, cloud, ...).
package com.calverex.smart.sdk.enums;

public enum ThingDevicePublishModeEnum {
    ThingDevicePublishModeAuto,
    ThingDevicePublishModeLocal,
    ThingDevicePublishModeInternet,
    ThingDevicePublishModeMqtt,
    ThingDevicePublishModeHttp
}
