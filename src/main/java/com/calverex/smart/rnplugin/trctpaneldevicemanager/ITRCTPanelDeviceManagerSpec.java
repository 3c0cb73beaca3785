package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

/** The JS-facing methods of the module TRCTPanelDeviceManager (the React Native spec it implements). */
public interface ITRCTPanelDeviceManagerSpec {
    void getDpsTimeWithDevId(String devId, ReadableArray dps, Callback callback);
    void getDeviceOnlineWithDevId(String devId, Callback callback);
}
