package com.calverex.smart.rnplugin.trctapmtrackmanager;

import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTAPMTrackManager (the React Native spec it implements). */
public interface ITRCTAPMTrackManagerSpec {
    void beginEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence);
    void trackEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence);
    void endEvent(String eventName, ReadableMap eventKeys, ReadableMap eventDatas, String sequence);
}
