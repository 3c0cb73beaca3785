/*
 * Shifts a WGS-84 point into GCJ-02, and approximately back again. The forward path first checks a
 * latitude/longitude box and returns any point outside it unchanged. Inside the box, it evaluates
 * two polynomial-plus-sine offset series around the reference point (35° N, 105° E), scales those
 * offsets into degrees and adds them to the point. The reverse path reuses the forward one, with
 * no state of its own.
 */
package com.calverex.smart.utils;

/**
 * Converts between the WGS-84 coordinates of GPS and the GCJ-02 coordinates of maps in China.
 */
public class PositionUtil {
    private static final double PI = Math.PI;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** A point in WGS-84. */
    public static class Gps {
        private final double wgLat;
        private final double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }

    public static Gps gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        // Both series take their arguments as offsets from the reference point: longitude minus
        // 105 and latitude minus 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 − EE·sin²(lat), the factor from which the two radii of curvature below
        // are built.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing the offset by the meridian radius of curvature times π/180 turns it into
        // degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // The longitude offset is divided by the prime-vertical radius times cos(lat) times π/180,
        // so the same shift spans more degrees nearer the poles.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    /** The GCJ-02 point back in WGS-84 (to within a few metres). */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        // A single correction step: the forward shift is measured at the GCJ point itself and then
        // subtracted, as 2·input − forward(input). If forward adds 0.002° to a latitude there, the
        // result is that latitude − 0.002°. A point outside the box comes back unchanged.
        Gps gps = gps84_To_Gcj02(lat, lon);
        return new Gps(lat * 2 - gps.getWgLat(), lon * 2 - gps.getWgLon());
    }

    private static boolean outOfChina(double lat, double lon) {
        // A rectangle in degrees; points on its edges count as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
