// Stand-in for the BLE SDK's IoT transparent-data packet (type, payload, sub command, packet size).
package com.calverex.smart.android.ble.api;

public class DevIotDataBean {
    public int type;
    public byte[] data;
    public int subCmd;
    public int packetMaxSize;
}
