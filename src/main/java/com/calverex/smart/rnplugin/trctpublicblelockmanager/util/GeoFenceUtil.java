package com.calverex.smart.rnplugin.trctpublicblelockmanager.util;

import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;

/**
 * Reads the BLE lock's geofence parameters from JS. The fence's own keys (geotitle, entityId, type,
 * radius, center) are read as the official geofence module reads them; the lock adds the device's
 * keys, named as the fields of {@link GeoFenceBean}.
 */
public class GeoFenceUtil extends com.calverex.smart.rnplugin.trctofficialgeofencemanager.util.GeoFenceUtil {

    public static String getDevCategory(ReadableMap params) {
        return getString(params, "deviceCategory");
    }

    public static String getDevId(ReadableMap params) {
        return getString(params, "devId");
    }

    public static String getModule(ReadableMap params) {
        return getString(params, "module");
    }

    public static String getRSSILevel(ReadableMap params) {
        return getString(params, "rssi");
    }

    public static int getActiveTime(ReadableMap params) {
        return params.hasKey("activeTime") ? (int) params.getDouble("activeTime") : 0;
    }

    public static boolean getStatus(ReadableMap params) {
        return params.hasKey("status") && params.getBoolean("status");
    }

    /**
     * One fence of an update: the fence's keys come from geoFenceInfo, the device's keys and the
     * status from the update's params.
     */
    public static GeoFenceBean createGeoFenceBean(ReadableMap geoFenceInfo, ReadableMap params) {
        GeoFenceBean geoFenceBean = new GeoFenceBean();
        geoFenceBean.setDeviceCategory(getDevCategory(params));
        geoFenceBean.setDevId(getDevId(params));
        geoFenceBean.setModule(getModule(params));
        geoFenceBean.setActiveTime(getActiveTime(params));
        geoFenceBean.setRssi(getRSSILevel(params));
        geoFenceBean.setStatus(getStatus(params));

        GeoFenceBean.GeofenceInfoBean infoBean = new GeoFenceBean.GeofenceInfoBean();
        infoBean.setEntityId(getEntityId(geoFenceInfo));
        infoBean.setGeotitle(getGeoTitle(geoFenceInfo));
        infoBean.setRadius(getRadius(geoFenceInfo));
        infoBean.setType(getType(geoFenceInfo));
        GeoFenceBean.GeofenceInfoBean.CenterBean centerBean = new GeoFenceBean.GeofenceInfoBean.CenterBean();
        centerBean.setLongitude(getLongitude(geoFenceInfo));
        centerBean.setLatitude(getLatitude(geoFenceInfo));
        infoBean.setCenter(centerBean);
        geoFenceBean.setGeofenceInfo(infoBean);
        return geoFenceBean;
    }

    private static String getString(ReadableMap params, String key) {
        return params.hasKey(key) ? params.getString(key) : "";
    }
}
