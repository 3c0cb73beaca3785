/*
 * A place picked on the geofence map, handed back through GeoFenceInfoCallBack or passed to
 * openMapView.
 */
package com.calverex.smart.nearunlockapi.bean;

/** A place on the geofence map: its title, centre and radius in metres. */
public class MapLocationBean {
    private String geotitle;
    /**
     * This radius is a long, whereas GeoFenceBean's is an int.
     */
    private long radius;
    private CenterBean center;

    public String getGeotitle() { return geotitle; }
    public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
    public long getRadius() { return radius; }
    public void setRadius(long radius) { this.radius = radius; }
    public CenterBean getCenter() { return center; }
    public void setCenter(CenterBean center) { this.center = center; }

    /**
     * A class of its own, separate from GeoFenceBean's centre, though it has the same two fields.
     */
    public static class CenterBean {
        private double latitude;
        private double longitude;

        public double getLatitude() { return latitude; }
        public void setLatitude(double latitude) { this.latitude = latitude; }
        public double getLongitude() { return longitude; }
        public void setLongitude(double longitude) { this.longitude = longitude; }
    }
}
