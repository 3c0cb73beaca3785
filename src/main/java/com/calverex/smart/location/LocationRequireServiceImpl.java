/*
 * Implements the location requirement service by passing location reads to a LocationService found
 * through MicroContext, and precise-location requests to a ThingLocationRequireManager for the
 * calling activity. A device's grant result is looked up in preferences under
 * "location-dimensionKey-" plus its device id, the same key handed to the manager with each
 * request. Only the manager of the most recent activity is kept.
 */
package com.calverex.smart.location;

import android.app.Activity;

import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.location.ui.ThingLocationRequireManager;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.location.LocationRequireService;
import com.calverex.stencil.location.LocationService;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationRequireServiceImpl extends LocationRequireService {
    ThingLocationRequireManager manager;
    private ConcurrentHashMap<Integer, ThingLocationRequireManager> managerMap = new ConcurrentHashMap<>();
    /**
     * Looked up once at construction; when absent, getLocation returns null and the update and
     * immediate calls do nothing.
     */
    private final LocationService locationService = (LocationService) MicroContext.findServiceByInterface(LocationService.class.getName());

    /**
     * @param activity                  不可为null
     * @param uiParams                  ui需要的必要参数，须包含 dev_id
     * @param permissionRequireBridge   权限校验bridge
     * @param locationImmediateListener 申请定位结果监听
     * @return 当前页面的定位申请管理器；uiParams 缺少 dev_id 时为 null
     */
    @Override
    public IPermissionAwareListener requirePreciseLocationImmediate(Activity activity, Map<String, Object> uiParams, IPermissionRequireBridge permissionRequireBridge, LocationImmediateListener locationImmediateListener) {
        // A missing dev_id returns null before any manager is created, because the preference key
        // is built from it.
        if (!uiParams.containsKey("dev_id")) {
            return null;
        }
        // Activities are matched by hashCode; a new activity clears the map first, so at most one
        // manager is held and the previous activity's manager is dropped.
        if (managerMap.containsKey(activity.hashCode())) {
            manager = managerMap.get(activity.hashCode());
        } else {
            manager = new ThingLocationRequireManager(activity);
            managerMap.clear();
            managerMap.put(activity.hashCode(), manager);
        }
        String dimensionKey = "location-dimensionKey-".concat((String) uiParams.get("dev_id"));
        manager.requirePreciseLocationImmediate(dimensionKey, uiParams, permissionRequireBridge, locationImmediateListener);
        return manager;
    }

    @Override
    public String locationAccessGrantResult(String devId) {
        String dimensionKey = "location-dimensionKey-".concat(devId);
        // Reads the stored value for the device under the same key the precise-location request
        // used.
        return PreferencesUtil.getString(dimensionKey);

    }

    @Override
    public LocationBean getLocation() {
        if (locationService != null) {
            return locationService.getLocation();
        }
        return null;
    }

    @Override
    public void updateLocation() {
        if (locationService != null) {
            locationService.updateLocation();
        }
    }

    @Override
    public void getLocationImmediate(LocationImmediateListener locationImmediateListener) {
        if (locationService != null) {
            locationService.getLocationImmediate(locationImmediateListener);
        }
    }
}
