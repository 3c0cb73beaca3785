/*
 * Validates and extracts the geofence parameters that JavaScript sends through the bridge, and
 * checks whether geofencing can run in this app. The getters read the bridge map with defaults for
 * absent keys (empty string, -1 or 0). The two validators treat those defaults as invalid, so a
 * missing key fails validation instead of throwing. The support check combines
 * ThingSdk.isForeignAccount, the Maps API key in the manifest meta-data and a boolean resource.
 * The limit check delegates to the GeoFenceOperateInstance singleton.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.rnplugin.trctofficialgeofencemanager.R;
import com.calverex.smart.sdk.ThingSdk;

public class GeoFenceUtil {

    public static final int MIN_RADIUS = 100;
    public static final int MAX_RADIUS = 1000;
    /**
     * The only two type values both validators accept; getType's default of -1 matches neither.
     */
    public static final int PARAM_GEO_TYPE_ENTER = 0;
    public static final int PARAM_GEO_TYPE_EXIT = 1;

    //The following values are ReadableMap keys in rn framework
    private static final String PARAM_KEY_GEOTITLE = "geotitle";
    private static final String PARAM_KEY_ENTITYID = "entityId";
    private static final String PARAM_KEY_TYPE = "type";
    private static final String PARAM_KEY_RADIUS = "radius";
    private static final String PARAM_KEY_CENTER = "center";
    private static final String PARAM_KEY_LONGITUDE = "longitude";
    private static final String PARAM_KEY_LATITUDE = "latitude";

    /**
     * Fails on any missing or default field: an empty title or entity id, a longitude or latitude
     * of exactly 0, a type other than 0 or 1, or a radius below MIN_RADIUS. Example: radius 99 is
     * rejected and 100 passes. A real coordinate of exactly 0 is rejected too, since it cannot be
     * told apart from the absent default.
     */
    public static boolean isRegisterGeoParamValid(ReadableMap param) {
        String geoTitle = getGeoTitle(param);
        double longitude = getLongitude(param);
        double latitude = getLatitude(param);
        int radius = getRadius(param);
        String entityId = getEntityId(param);
        int type = getType(param);

        if (TextUtils.isEmpty(geoTitle) || longitude == 0 || latitude == 0 || radius < MIN_RADIUS || TextUtils.isEmpty(entityId) || (type != PARAM_GEO_TYPE_ENTER && type != PARAM_GEO_TYPE_EXIT)) {
            return false;
        }

        return true;
    }

    /**
     * Unregistering needs only the entity id and a valid type; center and radius are not read.
     */
    public static boolean isUnregisterGeoParamValid(ReadableMap param) {
        String entityId = getEntityId(param);
        int type = getType(param);
        if (TextUtils.isEmpty(entityId) || (type != PARAM_GEO_TYPE_ENTER && type != PARAM_GEO_TYPE_EXIT)) {
            return false;
        }

        return true;
    }

    /**
     * TextUtils.isEmpty covers both a null lookup result and the empty default that getMetaString
     * returns on failure.
     */
    public static boolean hasGoogleMapKey(Context context) {
        String key = getMetaString("com.google.android.geo.API_KEY", context);
        return !TextUtils.isEmpty(key);
    }

    public static boolean isGeoFenceReachLimit() {
        return GeoFenceOperateInstance.getInstance().isGeoFenceReachLimit();
    }

    /**
     * Evaluated left to right with short-circuiting, so the manifest and the resource are read
     * only when isForeignAccount returns true; all three must hold.
     */
    public static boolean isSupportGeoFence() {
        return ThingSdk.isForeignAccount() && hasGoogleMapKey(MicroContext.getApplication()) && MicroContext.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
    }

    /**
     * Get the MetaData value in AndroidManifest.xml file.
     *
     * @param key meta-data key
     * @return meta-data value
     */
    private static String getMetaString(String key, Context context) {
        // Stays empty if any step throws, including a null metaData bundle, so a failed lookup
        // reads as a missing key instead of crashing the caller.
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo  = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //The following methods are used to obtain relevant data of JS parameters passed by the RN framework

    public static String getGeoTitle(ReadableMap params) {
        String geoTitle = "";
        if (params.hasKey(PARAM_KEY_GEOTITLE)) {
            geoTitle = params.getString(PARAM_KEY_GEOTITLE);
        }
        return geoTitle;
    }

    public static String getEntityId(ReadableMap params) {
        String entityId = "";
        if (params.hasKey(PARAM_KEY_ENTITYID)) {
            entityId = params.getString(PARAM_KEY_ENTITYID);
        }
        return entityId;
    }

    /**
     * -1 for an absent key, so either validator rejects it.
     */
    public static int getType(ReadableMap params) {
        int type = -1;
        if (params.hasKey(PARAM_KEY_TYPE)) {
            type = params.getInt(PARAM_KEY_TYPE);
        }
        return type;
    }

    /**
     * JS numbers may arrive as doubles, and the cast truncates, so 150.9 becomes 150. getInt is
     * the fallback if reading a double throws. An absent key yields 0, which registration
     * validation rejects as below MIN_RADIUS.
     */
    public static int getRadius(ReadableMap params) {
        int radius = 0;
        if (params.hasKey(PARAM_KEY_RADIUS)) {
            try {
                radius = (int) params.getDouble(PARAM_KEY_RADIUS);
            } catch (Exception e) {
                radius = params.getInt(PARAM_KEY_RADIUS);
            }
        }
        return radius;
    }

    /**
     * Reads center.longitude as a double or an int and returns 0 when the center map or the key is
     * absent. getLatitude follows the same path for center.latitude.
     */
    public static double getLongitude(ReadableMap params) {
        double longitude = 0;
        ReadableMap centerMap = params.getMap(PARAM_KEY_CENTER);
        if (centerMap != null && centerMap.hasKey(PARAM_KEY_LONGITUDE)) {
            try {
                longitude = centerMap.getDouble(PARAM_KEY_LONGITUDE);
            } catch (Exception e) {
                longitude = centerMap.getInt(PARAM_KEY_LONGITUDE);
            }
        }
        return longitude;
    }

    public static double getLatitude(ReadableMap params) {
        double latitude = 0;
        ReadableMap centerMap = params.getMap(PARAM_KEY_CENTER);
        if (centerMap != null && centerMap.hasKey(PARAM_KEY_LATITUDE)) {
            try {
                latitude = centerMap.getDouble(PARAM_KEY_LATITUDE);
            } catch (Exception e) {
                latitude = centerMap.getInt(PARAM_KEY_LATITUDE);
            }
        }
        return latitude;
    }

}
