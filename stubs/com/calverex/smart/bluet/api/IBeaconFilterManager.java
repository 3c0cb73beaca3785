// Stand-in for the Bluetooth service's beacon filter: who hears the beacon adverts the radio receives.
package com.calverex.smart.bluet.api;

public interface IBeaconFilterManager {
    interface BeaconReceiveListener {
        void onReceive(ScanDeviceResult result);
    }

    /** Hears every beacon advert from the application's start on. */
    void registerBeaconReceiveOnApplicationCreate(BeaconReceiveListener listener);
}
