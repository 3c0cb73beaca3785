// Stand-in for the BLE SDK's beacon manager interface: scanning for the adverts of beacon devices.
package com.calverex.smart.android.ble;

import java.util.List;

public interface IThingBeaconManager {
    /** Starts looking for the beacon adverts of these devices. */
    void startScanBeacon(List<String> devIds);

    /** Stops looking for these devices' adverts. */
    void stopScanBeacon(List<String> devIds);

    /** Asks the beacon devices' state; answers once the query is sent. */
    void queryDevicesStatus(List<String> devIds, com.calverex.smart.sdk.api.IResultCallback callback);

    /** Sends a command (e.g. an accessory's removal) to a beacon device. */
    void sendBeaconAuth(com.calverex.smart.android.ble.api.BeaconAuthBean authBean, com.calverex.smart.sdk.api.IResultCallback callback);
}
