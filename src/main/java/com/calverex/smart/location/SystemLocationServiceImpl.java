/*
 * Gives callers an ILocation that, once started, passes fixes from Android's LocationManager to an
 * ILocationManager listener until stopped. start checks fine or coarse location permission, picks
 * GPS over network, and registers the object itself as LocationListener on the main looper; stop
 * unregisters it. Each fix becomes a new LocationBean whose compliance data repeats the same
 * coordinates as the fine and the coarse pair.
 */
package com.calverex.smart.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.location.utils.PermissionUtil;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.bean.location.LocationComplianceBean;
import com.calverex.stencil.bean.location.LocationParam;
import com.calverex.stencil.location.SystemLocationService;

/**
 * Continuous fixes from the system's location providers (GPS, else network) at the asked interval.
 * Without location permission or an enabled provider no fix comes.
 */
public class SystemLocationServiceImpl extends SystemLocationService {

    private static final String TAG = "SystemLocationService";

    @Override
    public ILocation getLocationMap(Context context, ILocationManager listener) {
        // Each call builds a new, not yet started SystemLocation bound to the listener.
        return new SystemLocation(listener);
    }

    private static class SystemLocation implements ILocation, LocationListener {
        private final ILocationManager listener;

        SystemLocation(ILocationManager listener) {
            this.listener = listener;
        }

        private LocationManager manager() {
            return (LocationManager) MicroContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start(LocationParam param) {
            LocationManager lm = manager();
            Context context = MicroContext.getApplication();
            String provider = null;
            if (PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context)
                    || PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context)) {
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                }
            }
            // Without permission or an enabled provider start only logs and returns; the listener
            // hears nothing.
            if (provider == null) {
                L.e(TAG, "no location provider can be asked");
                return;
            }
            // A null param gives interval 0, so updates come as often as the provider sends them;
            // a minimum distance of 0 means movement never holds an update back.
            long interval = param == null ? 0 : param.getInterval();
            // Registering the same listener again replaces its earlier request, so a second start
            // changes the provider or interval instead of doubling the updates.
            lm.requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
        }

        @Override
        public void stop() {
            // Removes this object's updates, so no fix reaches the listener after stop.
            manager().removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            // A new bean per fix, so a listener can keep the one it got without it changing later.
            LocationBean bean = new LocationBean();
            bean.setLon(location.getLongitude());
            bean.setLat(location.getLatitude());
            LocationComplianceBean compliance = new LocationComplianceBean();
            compliance.setFineLon(location.getLongitude());
            compliance.setFineLat(location.getLatitude());
            compliance.setCoarseLon(location.getLongitude());
            compliance.setCoarseLat(location.getLatitude());
            bean.setLocationComplianceBean(compliance);
            // Runs on the main thread, because the updates were requested on the main looper.
            listener.onLocation(bean);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
