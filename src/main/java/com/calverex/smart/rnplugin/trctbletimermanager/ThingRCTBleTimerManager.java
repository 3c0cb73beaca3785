/*
 * Keeps all behavior of TRCTBleTimerManager and only registers it with React Native as
 * "TRCTBleTimerManager" instead of the parent's name.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBleTimerManager extends TRCTBleTimerManager {
    public ThingRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTBleTimerManager";
    }
}
