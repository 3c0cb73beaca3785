package com.calverex.smart.rnplugin.trctbeaconscanadvmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTBeaconScanAdvManager (the React Native spec it implements). */
public interface ITRCTBeaconScanAdvManagerSpec {
    void startScanShareBeacon(String devID, Callback success, Callback failure);
    void stopScanShareBeacon(String devID, Callback success, Callback failure);
}
