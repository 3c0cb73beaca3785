package com.calverex.smart.rnplugin.trctusermanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTUserManager (the React Native spec it implements). */
public interface ITRCTUserManagerSpec {
    void getUserInfo(Callback success, Callback failed);
}
