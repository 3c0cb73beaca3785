package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

/**
 * Location fixes from Google's fused location, for a listener.
 */
public abstract class GoogleLocationService extends MicroService {

    public abstract ILocation getGoogleMap(Context context, ILocationManager listener);
}
