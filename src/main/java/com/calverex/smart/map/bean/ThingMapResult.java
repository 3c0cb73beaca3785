package com.calverex.smart.map.bean;

/**
 * The place a user confirmed on the map page: its address, coordinates and, for a geofence, its
 * radius.
 */
public class ThingMapResult {
    private String address;
    private Double latitude;
    private Double longitude;
    private Integer geofenceRadiusMeters;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public Integer getGeofenceRadiusMeters() { return geofenceRadiusMeters; }
    public void setGeofenceRadiusMeters(Integer geofenceRadiusMeters) { this.geofenceRadiusMeters = geofenceRadiusMeters; }
}
