package com.calverex.smart.outdoor.map.ui.outdoor.api;

import com.calverex.smart.api.service.MicroService;

/** The outdoor map bundle's service: whether it navigates inside the app. */
public abstract class MapOutdoorService extends MicroService {
    public abstract boolean hasInternalNavigation();
}
