/*
 * Exposes every TRCTLaserManager method unchanged under the React module name TRCTLaserManager
 * instead of TYRCTLaserManager.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTLaserManager extends TRCTLaserManager {

    public ThingRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTLaserManager";
    }
}
