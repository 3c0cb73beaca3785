package com.calverex.listener;

import com.calverex.stencil.bean.location.LocationParam;

/**
 * A running source of location fixes (system, Google or AMap location): it reports each fix to the
 * {@link ILocationManager} it was made for, from start until stop.
 */
public interface ILocation {

    void start(LocationParam param);

    void stop();
}
