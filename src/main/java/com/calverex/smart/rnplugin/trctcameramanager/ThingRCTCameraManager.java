/*
 * Registers the same camera bridge under a second module name, inheriting the delegate and every
 * forwarded method unchanged.
 */
package com.calverex.smart.rnplugin.trctcameramanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTCameraManager extends TRCTCameraManager {
    public ThingRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTCameraManager";
    }
}
