/*
 * Declares the beacon module's JS-callable methods, most of them keyed by a device id. The fence
 * config write and the leave notice take a ReadableMap instead, and onExit takes a text.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTPublicBLEBeaconManager (the React Native spec it implements). */
public interface ITRCTPublicBLEBeaconManagerSpec {
    void onExit(String text);
    void startBLEScanBeacon(String devID, Callback success, Callback failure);
    void stopBLEScanBeacon(String devID, Callback success, Callback failure);
    /**
     * Answers only through success, with no failure callback.
     */
    void bluetoothCapabilityOfBLEBeacon(String devID, Callback success);
    void getCurrentBluetoothSignalRSSI(String devID, Callback success, Callback failure);
    void readBeaconFenceConfig(String devID, Callback callback, Callback failure);
    void writeBeaconFenceConfig(ReadableMap map, Callback success, Callback failure);
    void postNotifyWhenLeaveBeaconFence(ReadableMap map);
}
