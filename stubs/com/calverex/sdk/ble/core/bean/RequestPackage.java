// Stand-in for the BLE SDK's request package: the bytes of one dp value as a BLE packet carries it.
package com.calverex.sdk.ble.core.bean;

public class RequestPackage {
    private final byte[] data;

    /** A package of len zero bytes, to be filled in. */
    public RequestPackage(int len) {
        this(new byte[len]);
    }

    public RequestPackage(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }
}
