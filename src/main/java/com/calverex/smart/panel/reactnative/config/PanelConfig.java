package com.calverex.smart.panel.reactnative.config;

import android.text.TextUtils;

/**
 * What a panel page's presenter is made for: its device, its group and whether the device is
 * virtual. The type follows from the ids: 3 a group, 4 a device, 5 a universal panel (a product's
 * panel opened without a device).
 */
public class PanelConfig {
    private final String deviceID;
    private final long groupID;
    private final boolean vDevice;

    private PanelConfig(Builder builder) {
        deviceID = builder.deviceID;
        groupID = builder.groupID;
        vDevice = builder.vDevice;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getGroupID() {
        return groupID;
    }

    public boolean isVDevice() {
        return vDevice;
    }

    public int getPanelType() {
        if (groupID != -1) {
            return 3;
        }
        return TextUtils.isEmpty(deviceID) ? 5 : 4;
    }

    public static class Builder {
        private String deviceID;
        private long groupID = -1;
        private boolean vDevice;

        public Builder setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean vDevice) {
            this.vDevice = vDevice;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(this);
        }
    }
}
