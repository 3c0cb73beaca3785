/*
 * Declares the near-unlock operations a bundle exposes as a MicroService: the system checks and
 * settings, picking a place on the map, lock support, the geofence limit and count, and adding,
 * deleting or switching a lock's geofence. Results come back through NearUnlockStatusCallBack or
 * GeoFenceInfoCallBack, except for the registration count.
 */
package com.calverex.smart.nearunlockapi;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.bean.MapLocationBean;
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

/** Unlocking a Bluetooth lock when the phone comes near: the checks it needs and its geofences. */
public abstract class NearUnlockService extends MicroService {

    public abstract void checkSystemServices(Activity activity, NearUnlockStatusCallBack callBack);

    public abstract void openSystemSetting(Activity activity);

    public abstract void addGeoFenceEventCallBack(GeoFenceEventCallBack callBack);

    public abstract void openMapView(Activity activity, MapLocationBean locationBean, GeoFenceInfoCallBack callBack);

    public abstract void checkBLELockSupported(NearUnlockStatusCallBack callBack);

    /**
     * Unlike the executor's boolean method, the limit answer arrives through the callback.
     */
    public abstract void isReachedGeofenceRegistrationsLimit(NearUnlockStatusCallBack callBack);

    public abstract int getGeofenceRegistrationsSize();

    public abstract void addGeofenceForBLELock(Activity activity, GeoFenceBean geoFenceBean, NearUnlockStatusCallBack callBack);

    public abstract void deleteGeofenceForBLELock(Activity activity, String entityId, NearUnlockStatusCallBack callBack);

    /**
     * Two overloads switch a fence; this one takes no device id.
     */
    public abstract void changeGeofenceStatus(Activity activity, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    public abstract void changeGeofenceStatus(Activity activity, String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    /**
     * Lets the host pass back the result of a screen this service started.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
