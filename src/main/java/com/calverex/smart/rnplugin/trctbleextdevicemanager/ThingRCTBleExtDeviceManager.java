/*
 * Registers the extension device module under a second JavaScript name without changing its
 * behavior.
 */
package com.calverex.smart.rnplugin.trctbleextdevicemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBleExtDeviceManager extends TRCTBleExtDeviceManager {
    @Override
    public String getName() {
        return "TRCTBleExtDeviceManager";
    }

    public ThingRCTBleExtDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
