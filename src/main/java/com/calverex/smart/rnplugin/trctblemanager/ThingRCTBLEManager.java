/*
 * Adds no behavior to TRCTBLEManager; it only registers the module with React Native under the
 * name "TRCTBLEManager".
 */
package com.calverex.smart.rnplugin.trctblemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBLEManager extends TRCTBLEManager {
    public ThingRCTBLEManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTBLEManager";
    }
}
