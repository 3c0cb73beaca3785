/*
 * A subclass of the geofence module that changes only the name JavaScript uses, so the same
 * methods are also exposed under "TRCTOfficialGeofenceManager".
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTOfficialGeofenceManager extends TRCTOfficialGeofenceManager {
    public ThingRCTOfficialGeofenceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTOfficialGeofenceManager";
    }
}
