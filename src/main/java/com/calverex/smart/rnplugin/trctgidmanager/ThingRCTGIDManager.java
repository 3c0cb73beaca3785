/*
 * Registers the inherited gid bridge with React Native under the name TRCTGIDManager instead of
 * TYRCTGIDManager.
 */
package com.calverex.smart.rnplugin.trctgidmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTGIDManager extends TRCTGIDManager {
    public ThingRCTGIDManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTGIDManager";
    }
}
