/*
 * Reuses the whole bridge module and only changes the name it exposes to JavaScript.
 */
package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTPBTBridgeManager extends TRCTPBTBridgeManager {

    public ThingRCTPBTBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript can find the module under this name.
        return "TRCTPBTBridgeManager";
    }
}
