package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

/**
 * Location fixes from AMap's location, for a listener.
 */
public abstract class AmapLocationService extends MicroService {

    public abstract ILocation getLocationMap(Context context, ILocationManager listener);
}
