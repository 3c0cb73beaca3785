package com.calverex.smart.rnplugin.trctthememanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTThemeManager (the React Native spec it implements). */
public interface ITRCTThemeManagerSpec {
    void readThemeData(Callback successString, Callback errorString);
    void themeChanged(int body);
}
