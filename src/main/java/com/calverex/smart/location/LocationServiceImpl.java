/*
 * Serves the phone's position from Android's LocationManager and keeps the latest fix in one
 * LocationBean that getLocation returns each time. getLocation and getLocationImmediate first take
 * the newest last-known fix among enabled providers; getLocationImmediate falls back to asking for
 * one fresh fix when there is none, and updateLocation always asks for a fresh one. Each fix goes
 * through keep, which overwrites the bean's coordinates and its compliance data. Fine or coarse
 * location permission is checked before the manager is asked; without it, or with neither GPS nor
 * network enabled, the bean keeps the values it had.
 */
package com.calverex.smart.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.location.utils.PermissionUtil;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.bean.location.LocationComplianceBean;
import com.calverex.stencil.location.LocationService;

import java.util.List;

/**
 * The phone's position from the system's location providers (GPS, network). Without location
 * permission or any fix the position stays 0.
 */
public class LocationServiceImpl extends LocationService {

    private static final String TAG = "LocationServiceImpl";

    /**
     * Changed in place, so a caller holding the returned bean sees later fixes.
     */
    private final LocationBean mLocation = new LocationBean();

    @Override
    public LocationBean getLocation() {
        // Does not wait for a fresh fix; with no last-known location the bean is returned as it
        // stands.
        Location last = lastKnown();
        if (last != null) {
            keep(last);
        }
        return mLocation;
    }

    @Override
    public void updateLocation() {
        // The fix only updates mLocation; no listener is told.
        requestSingle(null);
    }

    @Override
    public void getLocationImmediate(LocationImmediateListener listener) {
        Location last = lastKnown();
        if (last != null) {
            keep(last);
            if (listener != null) {
                // Longitude comes before latitude in this callback.
                listener.getLocationResult(last.getLongitude(), last.getLatitude());
            }
            return;
        }
        // Reached only when there is no cached fix or no permission.
        requestSingle(listener);
    }

    private LocationManager manager() {
        return (LocationManager) MicroContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        Context context = MicroContext.getApplication();
        return PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context)
                || PermissionUtil.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context);
    }

    /**
     * The newest fix any enabled provider has.
     */
    @SuppressLint("MissingPermission")
    private Location lastKnown() {
        if (!permitted()) {
            return null;
        }
        LocationManager lm = manager();
        Location best = null;
        List<String> providers = lm.getProviders(true);
        // Compares fixes by timestamp only, so the most recent wins whatever its accuracy: a
        // network fix at time 2000 beats a GPS fix at time 1000.
        for (String provider : providers) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * Asks the best enabled provider for one fix; the listener hears it, or (0, 0) when no provider
     * can be asked.
     */
    @SuppressLint("MissingPermission")
    private void requestSingle(final LocationImmediateListener listener) {
        LocationManager lm = manager();
        String provider = null;
        if (permitted()) {
            // GPS is preferred when both GPS and network are enabled; no other provider is chosen.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        }
        if (provider == null) {
            L.e(TAG, "no location provider can be asked");
            if (listener != null) {
                // The listener still gets an answer when nothing can be asked, as (0, 0).
                listener.getLocationResult(0, 0);
            }
            return;
        }
        // requestSingleUpdate delivers one fix and then stops; it arrives on the main looper, so
        // keep and the listener run on the main thread.
        lm.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                keep(location);
                if (listener != null) {
                    listener.getLocationResult(location.getLongitude(), location.getLatitude());
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        }, Looper.getMainLooper());
    }

    private void keep(Location location) {
        mLocation.setLon(location.getLongitude());
        mLocation.setLat(location.getLatitude());
        // A new compliance bean per fix carries the same coordinates as both its fine and its
        // coarse pair.
        LocationComplianceBean compliance = new LocationComplianceBean();
        compliance.setFineLon(location.getLongitude());
        compliance.setFineLat(location.getLatitude());
        compliance.setCoarseLon(location.getLongitude());
        compliance.setCoarseLat(location.getLatitude());
        mLocation.setLocationComplianceBean(compliance);
    }
}
