package com.calverex.smart.rnplugin.trctvisionmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTVisionManager (the React Native spec it implements). */
public interface ITRCTVisionManagerSpec {
    void setVisionMapState(int state, Callback callback);
    void refreshStateView();
    void addVisionMapRectWithType(int state);
    void getVisionMapPoints(Callback callback);
}
