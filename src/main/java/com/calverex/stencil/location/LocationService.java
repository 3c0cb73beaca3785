package com.calverex.stencil.location;

import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.bean.location.LocationBean;

/**
 * The phone's position for the bundles; the location bundle registers the implementation.
 */
public abstract class LocationService extends MicroService {

    /**
     * The last known position (never null; coordinates 0 when none is known yet).
     */
    public abstract LocationBean getLocation();

    /**
     * Asks for a new position in the background; getLocation returns it once known.
     */
    public abstract void updateLocation();

    /**
     * Finds the position now and tells the listener.
     */
    public abstract void getLocationImmediate(LocationImmediateListener listener);
}
