// Stand-in for the BLE SDK's packet that a connected device sends to the app over its transparent channel.
package com.calverex.smart.android.ble.api;

public class DeviceDataBean {
    private byte[] data = new byte[0];

    public DeviceDataBean() {
    }

    public DeviceDataBean(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
