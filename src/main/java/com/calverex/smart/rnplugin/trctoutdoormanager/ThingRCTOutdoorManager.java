/*
 * Registers the same outdoor module a second time under the name "TRCTOutdoorManager", inheriting
 * all bridge methods unchanged.
 */
package com.calverex.smart.rnplugin.trctoutdoormanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTOutdoorManager extends TRCTOutdoorManager {
    public static final String NAME = "TRCTOutdoorManager";

    public ThingRCTOutdoorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
