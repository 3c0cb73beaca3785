package com.calverex.smart.rnplugin.trctpanelmanager.config;

/**
 * What the panel's presenter is made for: its device, group, whether the device is virtual, and
 * the create time of the module that asks. The type follows from the ids: 3 a group, else a device
 * (0).
 */
public class PanelConfig {
    private final String deviceID;
    private final long groupID;
    private final boolean vDevice;
    private final long createTime;

    private PanelConfig(Builder builder) {
        deviceID = builder.deviceID;
        groupID = builder.groupID;
        vDevice = builder.vDevice;
        createTime = builder.createTime;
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

    public long getCreateTIme() {
        return createTime;
    }

    public int getPanelType() {
        return groupID != -1 ? 3 : 0;
    }

    public static class Builder {
        private String deviceID;
        private long groupID = -1;
        private boolean vDevice;
        private long createTime;

        public Builder setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(Boolean vDevice) {
            this.vDevice = vDevice != null && vDevice;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(this);
        }
    }
}
