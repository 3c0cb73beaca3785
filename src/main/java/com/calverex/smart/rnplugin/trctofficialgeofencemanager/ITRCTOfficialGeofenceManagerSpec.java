/*
 * Declares the geofence module's JS-callable methods. Each one answers through callbacks, and
 * isSupportGeofence is the only one with no failure callback.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTOfficialGeofenceManager (the React Native spec it implements). */
public interface ITRCTOfficialGeofenceManagerSpec {
    void openGeofenceMap(ReadableMap param, Callback success, Callback failure);
    void registerGeofence(ReadableMap param, Callback success, Callback failure);
    void unregisterGeofence(ReadableMap param, Callback success, Callback failure);
    /**
     * Takes no input; its answer comes only through the callbacks.
     */
    void isGeofenceReachLimit(Callback success, Callback failure);
    void updateGeofence(final ReadableMap param, final Callback success, final Callback failure);
    void isSupportGeofence(Callback success);
}
