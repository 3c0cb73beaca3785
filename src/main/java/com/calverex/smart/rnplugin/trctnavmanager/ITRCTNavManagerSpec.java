package com.calverex.smart.rnplugin.trctnavmanager;

import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTNavManager (the React Native spec it implements). */
public interface ITRCTNavManagerSpec {
    void pushWithUIID(final String uiId, final ReadableMap props);
    void pushWithDevID(String devId, final ReadableMap props);
    void broadcastMessage(String broadcastId, ReadableMap message);
    void closeAllPanels();
    void receiveBroadcast(ReadableMap data);
    void broadcastReceiverRegister(String broadcastId);
}
