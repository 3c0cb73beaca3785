// Stand-in for the message SDK's do-not-disturb device group bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class NodisturbDevicesBean {
    private long locationId;
    private String locationName;
    private List<DeviceBean> devices = new ArrayList<>();

    public long getLocationId() { return locationId; }
    public void setLocationId(long locationId) { this.locationId = locationId; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }
    public List<DeviceBean> getDevices() { return devices; }
    public void setDevices(List<DeviceBean> devices) { this.devices = devices; }
    /** The same devices, under the name the app's home list reads. */
    public List<DeviceBean> getDeviceList() { return devices; }

    public static class DeviceBean {
        private String devId;
        private String deviceName;
        private String deviceIcon;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getDeviceName() { return deviceName; }
        public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
        public String getDeviceIcon() { return deviceIcon; }
        public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    }
}
