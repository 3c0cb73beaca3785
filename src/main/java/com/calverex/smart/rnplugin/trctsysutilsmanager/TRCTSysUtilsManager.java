/*
 * Exposes two methods to React Native JavaScript through @ReactMethod, under the module name
 * TYRCTSysUtilsManager; the subclass in this package keeps the same methods under a second name.
 */
package com.calverex.smart.rnplugin.trctsysutilsmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class TRCTSysUtilsManager extends ReactContextBaseJavaModule implements ITRCTSysUtilsManagerSpec {

    @ReactMethod
    @Override
    public void jumpToAppSettings() {
    }

    @ReactMethod
    @Override
    public void getCriticalAlertSetting(Callback callback) {
    }

    public TRCTSysUtilsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTSysUtilsManager";
    }

}
