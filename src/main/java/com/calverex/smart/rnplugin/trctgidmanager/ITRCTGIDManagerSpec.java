package com.calverex.smart.rnplugin.trctgidmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTGIDManager (the React Native spec it implements). */
public interface ITRCTGIDManagerSpec {
    void getCurrentGid(Callback success, Callback failed);
    void gidChanged(ReadableMap gid);
}
