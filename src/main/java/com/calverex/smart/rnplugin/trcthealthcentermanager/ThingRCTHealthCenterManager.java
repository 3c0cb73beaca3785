/*
 * Registers the inherited health center bridge under TRCTHealthCenterManager, which matches the
 * base class's @ReactModule name.
 */
package com.calverex.smart.rnplugin.trcthealthcentermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTHealthCenterManager extends TRCTHealthCenterManager {

    public ThingRCTHealthCenterManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTHealthCenterManager";
    }
}
