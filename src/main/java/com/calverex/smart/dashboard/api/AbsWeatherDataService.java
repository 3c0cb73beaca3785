package com.calverex.smart.dashboard.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The home dashboard's weather: fetched again for a new place (a home's location changed).
 */
public abstract class AbsWeatherDataService extends MicroService {

    public abstract void refreshWeather(double latitude, double longitude, IResultCallback callback);
}
