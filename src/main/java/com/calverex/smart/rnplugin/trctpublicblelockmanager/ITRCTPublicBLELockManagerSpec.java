/*
 * Declares the BLE lock module's JS-callable methods: checks, settings and geofence calls that
 * answer through a success and a failure callback. getName returns the module's name as a String,
 * and onCall takes a key and a status.
 */
package com.calverex.smart.rnplugin.trctpublicblelockmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTPublicBLELockManager (the React Native spec it implements). */
public interface ITRCTPublicBLELockManagerSpec {
    void checkBLELockSupported(Callback success, Callback failure);
    void checkSystemServices(Callback success, Callback failure);
    void isReachedGeofenceRegistrationsLimit(Callback success, Callback failure);
    void openSystemSetting(Callback success, Callback failure);
    void openMapView(ReadableMap params, Callback success, Callback failure);
    void addGeofenceForBLELock(ReadableMap params, Callback success, Callback failure);
    void updateGeofenceForBLELock(ReadableMap params, Callback success, Callback failure);
    void changeGeofenceStatus(ReadableMap params, Callback success, Callback failure);
    String getName();
    void onCall(String key, boolean status);
}
