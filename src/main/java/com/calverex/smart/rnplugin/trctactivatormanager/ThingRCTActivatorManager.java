/*
 * Exposes the same activator behavior as its parent under the JS name "TRCTActivatorManager"
 * instead of "TYRCTActivatorManager".
 */
package com.calverex.smart.rnplugin.trctactivatormanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTActivatorManager extends TRCTActivatorManager {
    public ThingRCTActivatorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTActivatorManager";
    }
}
