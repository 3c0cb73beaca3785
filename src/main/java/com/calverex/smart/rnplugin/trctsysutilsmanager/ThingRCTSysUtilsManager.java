/*
 * Reuses TRCTSysUtilsManager unchanged except for its JavaScript-facing name, TRCTSysUtilsManager
 * instead of TYRCTSysUtilsManager.
 */
package com.calverex.smart.rnplugin.trctsysutilsmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTSysUtilsManager extends TRCTSysUtilsManager {

    public ThingRCTSysUtilsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTSysUtilsManager";
    }
}
