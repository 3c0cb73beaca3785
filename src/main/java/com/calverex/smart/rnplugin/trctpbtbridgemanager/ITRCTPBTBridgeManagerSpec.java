package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTPBTBridgeManager (the React Native spec it implements). */
public interface ITRCTPBTBridgeManagerSpec {
    void universalApi(String module, String method, String params, Callback successCallback, Callback failCallback);
    void eventHandler(ReadableMap body);
}
