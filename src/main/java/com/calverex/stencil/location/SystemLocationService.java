package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

/**
 * Location fixes from the phone's own location providers, for a listener.
 */
public abstract class SystemLocationService extends MicroService {

    public abstract ILocation getLocationMap(Context context, ILocationManager listener);
}
