package com.calverex.smart.rnplugin.trctactivatormanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTActivatorManager (the React Native spec it implements). */
public interface ITRCTActivatorManagerSpec {
    void getWifiEnable(String devId, Callback callback);
    void deviceActivatorEvent(ReadableMap params);
    void startActivator(String devId, Callback startCallBack);
}
