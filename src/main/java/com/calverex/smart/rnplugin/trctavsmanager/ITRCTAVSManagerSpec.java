package com.calverex.smart.rnplugin.trctavsmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTAVSManager (the React Native spec it implements). */
public interface ITRCTAVSManagerSpec {
    void avsCompanionLogin(ReadableMap options, Callback success, Callback fail);
}
