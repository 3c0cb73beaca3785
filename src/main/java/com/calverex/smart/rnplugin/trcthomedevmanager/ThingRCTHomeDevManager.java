/*
 * Exposes the parent bridge module under the JavaScript name "TRCTHomeDevManager", inheriting
 * every method unchanged.
 */
package com.calverex.smart.rnplugin.trcthomedevmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTHomeDevManager extends TRCTHomeDevManager {
    @Override
    public String getName() {
        return "TRCTHomeDevManager";
    }
    public ThingRCTHomeDevManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
