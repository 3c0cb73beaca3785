package com.calverex.smart.rnplugin.trctsharemanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTShareManager (the React Native spec it implements). */
public interface ITRCTShareManagerSpec {
    void share(String type, ReadableMap data, Promise promise);
}
