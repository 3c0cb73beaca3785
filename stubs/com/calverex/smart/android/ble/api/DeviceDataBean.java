// Stand-in for the BLE SDK's transparent pack a device sent: its bytes.
package com.calverex.smart.android.ble.api;

public class DeviceDataBean {
    private byte[] data;

    public DeviceDataBean(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
