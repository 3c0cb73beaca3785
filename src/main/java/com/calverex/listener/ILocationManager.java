package com.calverex.listener;

import com.calverex.stencil.bean.location.LocationBean;

/**
 * Hears the fixes of an {@link ILocation}.
 */
public interface ILocationManager {

    void onLocation(LocationBean locationBean);
}
