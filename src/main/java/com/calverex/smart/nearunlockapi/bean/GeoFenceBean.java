/*
 * A lock's geofence as stored and exchanged, serialised by fastjson through its getters and
 * setters into the executor's preferences map, so renaming a property changes the stored JSON key.
 */
package com.calverex.smart.nearunlockapi.bean;

/** A lock's near-unlock geofence as its panel sets it up: the lock, its unlock settings and the fence. */
public class GeoFenceBean {
    private String deviceCategory;
    private String devId;
    private String module;
    /**
     * Copied into the lock's SettingValues when the fence is added.
     */
    private int activeTime;
    private String rssi;
    /**
     * Whether the fence is switched on; the executor registers only beans with true and flips it
     * in place when switching.
     */
    private boolean status;
    private GeofenceInfoBean geofenceInfo;

    public String getDeviceCategory() { return deviceCategory; }
    public void setDeviceCategory(String deviceCategory) { this.deviceCategory = deviceCategory; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public int getActiveTime() { return activeTime; }
    public void setActiveTime(int activeTime) { this.activeTime = activeTime; }
    public String getRssi() { return rssi; }
    public void setRssi(String rssi) { this.rssi = rssi; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public GeofenceInfoBean getGeofenceInfo() { return geofenceInfo; }
    public void setGeofenceInfo(GeofenceInfoBean geofenceInfo) { this.geofenceInfo = geofenceInfo; }

    public static class GeofenceInfoBean {
        /**
         * Required non-empty when adding, and matched against request ids to find, switch or
         * delete the fence.
         */
        private String entityId;
        private String geotitle;
        /**
         * Passed unchanged as the registry's fence radius.
         */
        private int radius;
        /**
         * 0 registers the fence for entering; any other value registers it for leaving.
         */
        private int type;
        /**
         * Must be non-null when adding; its latitude and longitude become the registry location.
         */
        private CenterBean center;

        public String getEntityId() { return entityId; }
        public void setEntityId(String entityId) { this.entityId = entityId; }
        public String getGeotitle() { return geotitle; }
        public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
        public int getRadius() { return radius; }
        public void setRadius(int radius) { this.radius = radius; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public CenterBean getCenter() { return center; }
        public void setCenter(CenterBean center) { this.center = center; }

        public static class CenterBean {
            private double latitude;
            private double longitude;

            public double getLatitude() { return latitude; }
            public void setLatitude(double latitude) { this.latitude = latitude; }
            public double getLongitude() { return longitude; }
            public void setLongitude(double longitude) { this.longitude = longitude; }
        }
    }
}
