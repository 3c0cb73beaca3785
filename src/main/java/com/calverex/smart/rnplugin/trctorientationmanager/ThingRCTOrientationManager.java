/*
 * Registers the same orientation behaviour under the JS module name "TRCTOrientationManager" by
 * overriding only getName.
 */
package com.calverex.smart.rnplugin.trctorientationmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTOrientationManager extends TRCTOrientationManager {


    @Override
    public String getName() {
        return "TRCTOrientationManager";
    }

    public ThingRCTOrientationManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
