package com.calverex.smart.map.inter;

/** A point on the map with the camera's zoom level there (a located position, a click, the camera's centre). */
public class ThingMapLocation {
    public double latitude;
    public double longitude;
    public float zoomLevel;

    public ThingMapLocation(double latitude, double longitude, float zoomLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoomLevel = zoomLevel;
    }
}
