/*
 * Maps an integer publish mode to the SDK publish-mode enum, falling back to auto when the value
 * is null or unrecognised.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.utils;

import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

public class DeviceDpsUtils {
    public static ThingDevicePublishModeEnum getPublishMode(Integer mode) {
        if (mode == null) {
            return ThingDevicePublishModeEnum.ThingDevicePublishModeAuto;
        }
        switch (mode.intValue()) {
            case 0:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeLocal;
            case 1:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeHttp;
            // Case 2 shares the default branch, so 2, null and any value outside 0 to 3 (say 7 or
            // -1) give auto; case 3 still matches 3 although it follows default.
            case 2:
            default:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeAuto;
            case 3:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeMqtt;
        }
    }
}
