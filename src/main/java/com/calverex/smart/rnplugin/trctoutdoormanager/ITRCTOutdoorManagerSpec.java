package com.calverex.smart.rnplugin.trctoutdoormanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTOutdoorManager (the React Native spec it implements). */
public interface ITRCTOutdoorManagerSpec {
    void selectAlarmMode(ReadableMap type, Callback callback);
    void hasInternalNavigation(Callback callback);
}
