package com.calverex.smart.rnplugin.trctmeshpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTMeshPanelManager (the React Native spec it implements). */
public interface ITRCTMeshPanelManagerSpec {
    void jumpToMeshLocalGroup(ReadableMap params, Callback success, Callback failure);
    void sigMeshMultiDpDataPublish(ReadableMap params, Callback success, Callback failure);
}
