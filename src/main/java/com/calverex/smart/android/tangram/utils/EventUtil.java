/*
 * Forwards a statistics event to the stat service from TangramCoreDependence. The event is dropped
 * when no service exists or the service reports debug mode.
 */
package com.calverex.smart.android.tangram.utils;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.Map;

public class EventUtil {

    public static boolean debug = false;

    public static void event(String key, Map<String, String> map) {
        if (TangramCoreDependence.getInstance().getStatServiceInterface() == null) {
            return;
        }

        // debug is refreshed from the service on every call, so the static field holds the state
        // seen at the most recent event.
        debug = TangramCoreDependence.getInstance().getStatServiceInterface().debug();
        if (!debug) {
            TangramCoreDependenceInterface.StatServiceInterface statServiceInterface = TangramCoreDependence.getInstance().getStatServiceInterface();
            if (statServiceInterface != null) {
                // A null map selects the single-argument event overload.
                if (map == null) {
                    statServiceInterface.event(key);
                } else {
                    statServiceInterface.event(key, map);
                }
            }
        }
    }
}
