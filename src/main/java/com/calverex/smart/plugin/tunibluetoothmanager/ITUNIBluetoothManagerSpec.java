package com.calverex.smart.plugin.tunibluetoothmanager;

/**
 * The calls the TUNIBluetoothManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIBluetoothManagerSpec {
    void onLeave(String deviceId, String text);

    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
