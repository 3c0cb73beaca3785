package com.calverex.smart.rnplugin.trctbleextdevicemanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTBleExtDeviceManager (the React Native spec it implements). */
public interface ITRCTBleExtDeviceManagerSpec {
    void bleOnlineStatus(String devID, Callback success, Callback failure);
    void extModuleOnlineStatus(String devID, Callback success, Callback failure);
    void isExtModuleActive(String devID, Callback success, Callback failure);
    void isExtModuleIn(String devID, Callback success, Callback failure);
    void toDeviceDetailPage(String devID, Callback success, Callback failure);
}
