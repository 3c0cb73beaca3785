package com.calverex.smart.rnplugin.trctsysutilsmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTSysUtilsManager (the React Native spec it implements). */
public interface ITRCTSysUtilsManagerSpec {
    void jumpToAppSettings();
    void getCriticalAlertSetting(Callback callback);
}
