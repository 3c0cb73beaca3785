// Stand-in for the SDK's protocol version table: whether this SDK speaks the LAN and MQTT protocol
// versions of a device.
package com.calverex.sdk.constant;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class VersionMaintenance {
    /** the newest device protocol version this SDK speaks */
    public static final double MAX_PROTOCOL_VERSION = 3.5;

    private VersionMaintenance() {
    }

    /** False only for a known device whose protocol version is newer than this SDK's. */
    public static boolean isLANAndMqttVersionSupport(String devId) {
        DeviceBean bean = devId == null ? null : ThingHomeSdk.getStore().getDeviceBean(devId);
        if (bean == null || bean.getPv() == null) {
            return true;
        }
        try {
            return Double.parseDouble(bean.getPv()) <= MAX_PROTOCOL_VERSION;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
