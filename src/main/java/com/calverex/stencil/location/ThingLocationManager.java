/*
 * Lazily creates one shared instance and, on each getLocation, looks up the registered
 * LocationService, returning null when none is registered.
 */
package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.stencil.bean.location.LocationBean;

/**
 * The phone's last known location, from the app's location service (null without one).
 */
public class ThingLocationManager {
    private static ThingLocationManager instance;

    private ThingLocationManager() {
    }

    public static synchronized ThingLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThingLocationManager();
        }
        return instance;
    }

    public LocationBean getLocation() {
        // Looked up per call, so a service registered after this manager was created is still
        // found.
        LocationService service = MicroContext.findServiceByInterface(LocationService.class.getName());
        return service == null ? null : service.getLocation();
    }
}
