/*
 * The same volume module as its parent, exposed to JavaScript under the name "TRCTVolumeManager"
 * instead.
 */
package com.calverex.smart.rnplugin.trctvolumemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTVolumeManager extends TRCTVolumeManager {
    public ThingRCTVolumeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTVolumeManager";
    }
}
