package com.calverex.smart.location.util;

import android.location.Location;

/**
 * Map arithmetic on coordinates.
 */
public class MapUtil {

    /**
     * The distance between two points, in whole metres.
     */
    public static int calculateDistance(double startLat, double startLon, double endLat, double endLon) {
        float[] results = new float[1];
        Location.distanceBetween(startLat, startLon, endLat, endLon, results);
        return Math.round(results[0]);
    }
}
