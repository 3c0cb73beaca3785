package com.calverex.smart.rnplugin.trctdevicemultimanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTDeviceMultiManager (the React Native spec it implements). */
public interface ITRCTDeviceMultiManagerSpec {
    void registerDeviceListStatus(ReadableArray deviceIdListMap, Callback successcallback);
    void unRegisterDeviceListStatus(ReadableArray deviceIdListMap, Callback successcallback);
    void putDpWithList(ReadableArray data, Callback successcallback, Callback failurecallback);
    void onDevInfoUpdate(ReadableMap readableMap);
}
