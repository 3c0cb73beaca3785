package com.calverex.smart.rnplugin.trctsensorsdbmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTSensorsDBManager (the React Native spec it implements). */
public interface ITRCTSensorsDBManagerSpec {
    void insertData(String mDataBaseName, final ReadableArray params, final Callback callback);
    void clearData(String mDataBaseName, final Callback callback);
    void queryData(String mDataBaseName, ReadableMap params, final Callback callback);
}
