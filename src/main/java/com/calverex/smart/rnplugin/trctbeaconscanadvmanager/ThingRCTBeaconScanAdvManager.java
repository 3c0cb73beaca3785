/*
 * Registers the same beacon scan module under a second JavaScript name, reusing all of its
 * parent's behavior.
 */
package com.calverex.smart.rnplugin.trctbeaconscanadvmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBeaconScanAdvManager extends TRCTBeaconScanAdvManager {
    @Override
    public String getName() {
        return "TRCTBeaconScanAdvManager";
    }

    public ThingRCTBeaconScanAdvManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
