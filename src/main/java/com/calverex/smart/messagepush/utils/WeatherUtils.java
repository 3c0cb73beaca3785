/*
 * Gets the device position from the LocationService in MicroContext's service manager, wraps it
 * with the current time in a WeatherModel, and requests weather for that position through
 * WeatherAtop. getCurrentLocationWeather drives the path. getLocationData supplies the model,
 * either from the cached location or from an immediate fix. The WeatherAtop result string, or a
 * failure, then goes to the caller's IThingResultCallback. hasPermission checks both location
 * permissions and, when they are granted, starts a one-off immediate fix that is only logged.
 */
package com.calverex.smart.messagepush.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.messagepush.atop.WeatherAtop;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.location.LocationService;

public class WeatherUtils {

    private static final String TAG = "WeatherUtils";

    public WeatherUtils() {
        L.i(TAG, "init");
    }

    /**
     * Holds a position and the millisecond wall-clock time when the model was built, not the time
     * of the fix.
     */
    static class WeatherModel {
        double lat;
        double lon;
        long time;
    }

    private void startLocation() {
        L.i(TAG, "startLocation");
        LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
        if (locationService == null) {
            L.e(TAG, "locationService is null");
            return;
        }
        locationService.getLocationImmediate((lon, lat) -> {
            L.i(TAG, "getLocationImmediate lat: " + lat + ", lon:" + lon);
            setWeatherModel(lon, lat);
        });
    }

    public void getLocationData(WeatherUtils.LocationCallback callback) {
        L.i(TAG, "getLocationData");
        // If no LocationService is registered, the method returns without invoking the callback,
        // so callers waiting on it never get an answer.
        LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
        if (locationService == null) {
            L.e(TAG, "locationService is null");
            return;
        }
        L.i(TAG, "LocationService");
        LocationBean locationBean = locationService.getLocation();
        // A cached location with zero longitude or latitude counts as absent, so an immediate fix
        // is requested. The callback then runs when that fix arrives, not before this method
        // returns.
        if (locationBean == null || locationBean.getLon() == 0 || locationBean.getLat() == 0) {
            locationService.getLocationImmediate((lon, lat) -> {
                if (callback != null)
                    callback.run(setWeatherModel(lon, lat));
            });
        } else {
            L.i(TAG, "getLocation()");
            if (callback != null)
                callback.run(setWeatherModel(locationBean.getLon(), locationBean.getLat()));
        }
    }

    interface LocationCallback {
        void run(WeatherModel model);
    }

    /**
     * Builds a new model on every call; nothing is stored on this instance.
     */
    private WeatherModel setWeatherModel(double lon, double lat) {
        L.i(TAG, "setWeatherModel lon:" + lon + ", lat:" + lat);
        WeatherModel weatherModel = new WeatherModel();
        weatherModel.lat = lat;
        weatherModel.lon = lon;
        weatherModel.time = System.currentTimeMillis();
        return weatherModel;
    }

    public void getCurrentLocationWeather(String devId, String code, IThingResultCallback<String> callback) {
        L.i(TAG, "getCurrentLocationWeather code:" + code);
        // The weather request starts only after location data arrives. A null callback still sends
        // the request.
        getLocationData((model) -> {
            new WeatherAtop().getCurrentLocationWeathers(devId, code, model.lat, model.lon, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    L.e(TAG, "weatherAtop: " + bizResult + ", bizResponse:" + JSONObject.toJSONString(bizResponse));
                    if (callback != null) {
                        // Both error arguments are null, so callers learn only that the request
                        // failed; the details appear only in the log.
                        callback.onError(null,null);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    L.i(TAG, "weatherAtop: " + bizResult);
                    if (callback != null) {
                        callback.onSuccess(bizResult);
                    }
                }
            });
        });
    }

    public boolean hasPermission() {
        //检查是否有定位权限
        int locationPermission_Fine = ContextCompat.checkSelfPermission(MicroContext.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermission_Coarse = ContextCompat.checkSelfPermission(MicroContext.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION);
        // Neither the fine nor the coarse permission may be denied. A passing check also starts an
        // immediate location fix as a side effect.
        if (locationPermission_Coarse != PackageManager.PERMISSION_DENIED && locationPermission_Fine != PackageManager.PERMISSION_DENIED) {
            L.i(TAG, "location permission is ok");
            startLocation();
            return true;
        } else {
            L.e(TAG, "is not location permission");
        }
        return false;
    }

}
