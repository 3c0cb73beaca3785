/*
 * Requests weather for a device through the weather API, version 3.0, with a session required. The
 * devId, codes, lat and lon arguments are sent as given, and the result reaches the listener as a
 * String.
 */
package com.calverex.smart.messagepush.atop;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class WeatherAtop extends Business {

    public static final String API_GET_CURRENT_LOCATION_WEATHER = "thing.m.public.weather.get";

    public void getCurrentLocationWeathers(String deviceId, String codes, double lat, double lon, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_GET_CURRENT_LOCATION_WEATHER, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("codes", codes);
        apiParams.putPostData("lat", lat);
        apiParams.putPostData("lon", lon);
        asyncRequest(apiParams, String.class, listener);
    }
}
