package com.calverex.smart.rnplugin.trcthomedevmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTHomeDevManager (the React Native spec it implements). */
public interface ITRCTHomeDevManagerSpec {
    void getDevListWithShared(String category, Callback successCallback, Callback errorCallback);
    void getFilterDevList(Callback successCallback, Callback errorCallback);
}
