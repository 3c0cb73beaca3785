package com.calverex.smart.rnplugin.trctapmeventmanager;

import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTAPMEventManager (the React Native spec it implements). */
public interface ITRCTAPMEventManagerSpec {
    void event(String eventType, ReadableMap attributes);
}
