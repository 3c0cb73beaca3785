/*
 * Gets one device location and hands it, or an error code, to a LocationResultListener.
 * requestLocationUpdates stores the listener, checks location permission and arms a timeout
 * message on a SafeHandler. getLocation then picks the network provider ahead of GPS and either
 * returns the last known fix at once or registers locationListener for live updates. A fix or an
 * error cancels the pending timeout. A live fix and the timeout also unregister updates and drop
 * the stored listener, so a live request ends with its first fix.
 */
package com.calverex.smart.android.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;

import java.util.List;

public class LocationUtils {
    private static final String TAG = "LocationUtils";

    private final LocationManager locationManager;
    /**
     * Set by each requestLocationUpdates call and cleared by stopLocationUpdates; result and error
     * delivery both check it for null, so anything arriving after a stop is dropped.
     */
    private LocationResultListener locationResultListener;
    private final Context context;
    private final SafeHandler safeHandler;


    /**
     * Reports the first fix and then unregisters itself, so the updates requested in getLocation
     * stop after one delivery.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            L.d(TAG, "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
            // Delivery must come before stopLocationUpdates, because stopping nulls the result
            // listener; in the other order the fix would be lost.
            onLocationResult(location);
            stopLocationUpdates();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 不需要处理
        }

        @Override
        public void onProviderEnabled(String provider) {
            // 不需要处理
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 不需要处理
        }
    };

    public LocationUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Message what 0 is the request timeout posted by requestLocationUpdates.
        safeHandler = new SafeHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // The error (code string "2") goes out before stopping, for the same reason as
                    // in onLocationChanged: stopLocationUpdates clears the listener.
                    onLocationError(String.valueOf(ErrorCode.TIMEOUT), "timeout");
                    stopLocationUpdates();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 请求位置信息
     *
     * @param locationResultListenerTag 请求地址回调监听
     * @param maxTime                   请求最大时间
     */
    public synchronized void requestLocationUpdates(LocationResultListener locationResultListenerTag, long maxTime) {
        this.locationResultListener = locationResultListenerTag;
        // Fails only when both fine and coarse permission are denied; either one is enough.
        // onLocationError also removes any timeout left over from an earlier request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Permissions not granted");
            onLocationError(String.valueOf(ErrorCode.PERMISSIONS_NOT_GRANTED), "Permissions not granted");
            return;
        }
        // 先设置超时，以便同步返回结果或错误时能取消超时
        safeHandler.removeMessages(0);
        // A new request replaces any timeout still pending. With maxTime 10000, the TIMEOUT error
        // fires 10 s later unless a fix or an error comes first.
        safeHandler.sendEmptyMessageDelayed(0, maxTime);
        getLocation();
    }

    /**
     * 选择定位方式并获取位置
     */
    private void getLocation() {
        // Code 1 is used here and for a missing provider as well; only the message string tells
        // these cases apart.
        if (locationManager == null) {
            onLocationError(String.valueOf(ErrorCode.PERMISSIONS_NOT_GRANTED), "no locationManager");
            return;
        }
        String locationProvider;
        // getProviders(true) lists only enabled providers; when both are on, network wins over
        // GPS.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            L.d(TAG, "定位方式Network");
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            L.d(TAG, "定位方式GPS");
        } else {
            onLocationError(String.valueOf(ErrorCode.PERMISSIONS_NOT_GRANTED), "no locationProvider");
            L.e(TAG, "没有可用的位置提供器");
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Permissions not granted");
            onLocationError(String.valueOf(ErrorCode.PERMISSIONS_NOT_GRANTED), "Permissions not granted");
            return;
        }

        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A cached fix is delivered straight away without starting updates, but only when a
            // result listener is set; otherwise live updates are requested.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null && locationResultListener != null) {
                onLocationResult(location);
            } else {
                // Updates come at least 1000 ms and 1 m apart. The timeout stays armed until
                // locationListener receives a fix.
                locationManager.requestLocationUpdates(locationProvider, 1000, 1, locationListener);
            }
        } else {
            onLocationError(String.valueOf(ErrorCode.PERMISSIONS_NOT_GRANTED), "PERMISSIONS_NOT_GRANTED");
        }
    }

    /**
     * This helper and onLocationResult cancel the timeout but do not unregister updates or clear
     * the listener; only the timeout and a live fix go on to stopLocationUpdates.
     */
    private void onLocationError(String code, String message) {
        if (locationResultListener != null) {
            locationResultListener.onLocationError(code, message);
        }
        safeHandler.removeMessages(0);
    }

    private void onLocationResult(Location location) {
        if (locationResultListener != null) {
            locationResultListener.onLocationResult(location);
        }
        safeHandler.removeMessages(0);
    }

    /**
     * This also drops the result listener, so nothing is delivered after this call. A second call
     * is harmless, and locationListener stays available for later requests.
     */
    public void stopLocationUpdates() {
        safeHandler.removeMessages(0);
        // The result listener is cleared only when a LocationManager exists.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationResultListener = null;
        }
    }

    public interface LocationResultListener {
        void onLocationResult(Location location);

        void onLocationError(String code, String message);
    }

    /**
     * Codes reach listeners as decimal strings made by String.valueOf, e.g. TIMEOUT as "2".
     */
    public static class ErrorCode {
        public static final int PERMISSIONS_NOT_GRANTED = 1;
        public static final int TIMEOUT = 2;
        public static final int NOT_SUPPORT = 3;
    }
}
