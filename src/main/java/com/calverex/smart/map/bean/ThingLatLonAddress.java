package com.calverex.smart.map.bean;

/**
 * A point with the address a reverse geocoding found for it.
 */
public class ThingLatLonAddress extends ThingLatLonPoint {
    public String address;
    public String subAddress;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
