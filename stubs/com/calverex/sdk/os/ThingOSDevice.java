// Stand-in for the device SDK's entry point for device handles.
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.DeviceWifi;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingOSDevice {

    public static IThingDevice newDeviceInstance(String devId) {
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    /** Waking low-power devices and replacing gateway sub-devices (home/sdk/cloud/DeviceOperator). */
    public static com.calverex.smart.sdk.api.IThingDeviceOperator getDeviceOperator() {
        return com.calverex.smart.home.sdk.cloud.DeviceOperator.INSTANCE;
    }

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** What the device layer can do with a device beyond its own protocol. */
    public static IThingDeviceExtCap getDeviceExtCap() {
        return bean -> bean != null && bean.isSupportGroup() && bean.isHasBleCommunication();
    }

    public static IThingWifiBackup getWifiBackupManager(String devId) {
        return DeviceWifi.of(devId);
    }

    public static IThingWifiSwitch getWifiSwitchManager(String devId) {
        return DeviceWifi.of(devId);
    }

    /** The SDK's event statistics: this build uploads none; the last events are kept in memory. */
    public interface SDKStat {
        void event(String eventId, java.util.Map<String, Object> values);

        java.util.List<String> recentEvents();
    }

    private static final SDKStat STAT = new SDKStat() {
        private final java.util.LinkedList<String> recent = new java.util.LinkedList<>();

        @Override
        public synchronized void event(String eventId, java.util.Map<String, Object> values) {
            recent.add(eventId + " " + values);
            if (recent.size() > 100) recent.removeFirst();
        }

        @Override
        public synchronized java.util.List<String> recentEvents() {
            return new java.util.ArrayList<>(recent);
        }
    };

    public static SDKStat getThingSDKStat() {
        return STAT;
    }
}
