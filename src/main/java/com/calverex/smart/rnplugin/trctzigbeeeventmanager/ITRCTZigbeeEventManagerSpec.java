package com.calverex.smart.rnplugin.trctzigbeeeventmanager;

import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTZigbeeEventManager (the React Native spec it implements). */
public interface ITRCTZigbeeEventManagerSpec {
    void subscribeZigbeeConfigData();
    void unsubscribeZigbeeConfigData();
    void zigbeeConfigDataChange(ReadableMap params);
}
