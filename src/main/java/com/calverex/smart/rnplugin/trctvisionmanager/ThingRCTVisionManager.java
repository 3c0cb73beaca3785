/*
 * Gives the inherited vision-map bridge a second JavaScript name, "TRCTVisionManager", by
 * overriding only getName.
 */
package com.calverex.smart.rnplugin.trctvisionmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTVisionManager extends TRCTVisionManager {
    public ThingRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTVisionManager";
    }
}
