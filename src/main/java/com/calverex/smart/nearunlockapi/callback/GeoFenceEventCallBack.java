package com.calverex.smart.nearunlockapi.callback;

/** Hears a lock's geofence being entered or left (key: the geofence, status: entered). */
public interface GeoFenceEventCallBack {
    void onCall(String key, boolean status);
}
