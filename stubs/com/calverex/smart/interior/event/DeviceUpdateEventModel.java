// Stand-in for the device SDK's device change event (posted on the SDK's event bus): mode 1 is a
// removed device.
package com.calverex.smart.interior.event;

public class DeviceUpdateEventModel {
    public final String devId;
    public final int mode;

    public DeviceUpdateEventModel(String devId, int mode) {
        this.devId = devId;
        this.mode = mode;
    }
}
