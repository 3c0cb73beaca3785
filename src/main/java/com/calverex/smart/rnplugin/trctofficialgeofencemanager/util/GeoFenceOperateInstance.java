/*
 * Wraps the platform geofence plugin behind a singleton. The service is looked up once, when the
 * holder class first loads on getInstance, and every later call reuses it. Counting, the limit
 * check, registration and removal all go through that service's operate instance. When the lookup
 * returned null, counts read as 0, the limit reads as not reached, and register or unregister fail
 * through the listener. Both operations adapt the SDK status listener to the local
 * GeoFenceListener, so callers never deal with SDK listener types, and a null listener is
 * tolerated.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin;
import com.calverex.smart.sdk.api.OnThingGeoFenceStatusListener;
import com.calverex.smart.sdk.bean.LocationInfo;

public class GeoFenceOperateInstance {

    /**
     * May be null if the plugin lookup finds nothing, so every method checks it before use.
     */
    private final IThingGeoFenceOperatePlugin sGeoFenceService;

    private GeoFenceOperateInstance() {
        sGeoFenceService = PluginManager.service(IThingGeoFenceOperatePlugin.class);
    }

    private static class SingleInstance {
        private static final GeoFenceOperateInstance INSTANCE = new GeoFenceOperateInstance();
    }

    public static GeoFenceOperateInstance getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Upper bound compared by isGeoFenceReachLimit against the live registered count.
     */
    public static final int GEOFENCE_MAX_COUNT_LIMIT = 20;

    /**
     * Returns true once the count is at or above the limit: 19 registered gives false, 20 gives
     * true. Without the service it returns false, so a limit check passes and the failure surfaces
     * later through registerGeoFence's onFail.
     */
    public boolean isGeoFenceReachLimit() {
        boolean isReachLimit = false;
        if (null != sGeoFenceService) {
            isReachLimit = (sGeoFenceService.getGeoFenceOperateInstance().getGeoFenceCount() >= GEOFENCE_MAX_COUNT_LIMIT);
        }
        return isReachLimit;
    }

    public int getGeoFenceRegisterCount() {
        if (null != sGeoFenceService) {
            return sGeoFenceService.getGeoFenceOperateInstance().getGeoFenceCount();
        }
        return 0;
    }

    /**
     * The device id is stored as the geofence id, so a later unregisterGeoFence with the same id
     * targets this fence. The type is passed through unchanged, and the outcome reaches the caller
     * only through listener. Without the service, onFail is called immediately with a generic
     * exception.
     */
    public void registerGeoFence(int type, String deviceId, String geoTitle, int radius, double longitude, double latitude, GeoFenceListener listener) {
        if (null != sGeoFenceService) {
            LocationInfo info = new LocationInfo();
            info.setGeoFenceId(deviceId);
            info.setAddress(geoTitle);
            info.setGeoFenceRadius(radius);
            info.setLng(longitude);
            info.setLat(latitude);
            sGeoFenceService.getGeoFenceOperateInstance().addGeoFence(type, info, new OnThingGeoFenceStatusListener() {

                @Override
                public void onSuccess() {
                    if (null != listener) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (null != listener) {
                        listener.onFail(e);
                    }
                }
            });
        } else if (null != listener) {
            listener.onFail(new Exception("GeoFence service not exist"));
        }

    }

    /**
     * Removal is keyed only by the id; unlike registration, no type is passed.
     */
    public void unregisterGeoFence(String deviceId, GeoFenceListener listener) {
        if (null != sGeoFenceService) {
            sGeoFenceService.getGeoFenceOperateInstance().removeGeoFence(deviceId, new OnThingGeoFenceStatusListener() {

                @Override
                public void onSuccess() {
                    if (null != listener) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (null != listener) {
                        listener.onFail(e);
                    }
                }
            });
        } else if (null != listener) {
            listener.onFail(new Exception("GeoFence service not exist"));
        }
    }

    /**
     * Result contract shared by register and unregister, independent of the SDK listener type.
     */
    public interface GeoFenceListener {

        void onSuccess();

        void onFail(Exception e);
    }
}
