/*
 * Keeps every lock geofence as one JSON map in the preferences, keyed by request id, and mirrors
 * each switched-on entry into the geofence registry that the plugin manager supplies. Each
 * operation reads the map afresh, changes it, writes it back whole, and then registers or
 * unregisters the fence in the registry. Registration results reach the caller's
 * NearUnlockStatusCallBack. Removals are fire-and-forget, and their failures are only logged.
 * getGeoFenceInfoList replays the kept switched-on fences into the registry, while
 * deleteGeoFenceByType takes fences out of the registry but leaves them kept.
 */
package com.calverex.smart.nearunlock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin;
import com.calverex.smart.nearunlock.beacon.BeaconCapacityManagement;
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil;
import com.calverex.smart.nearunlock.util.SettingValues;
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService;
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.calverex.smart.sdk.api.IThingGeoFenceOperate;
import com.calverex.smart.sdk.api.OnThingGeoFenceStatusListener;
import com.calverex.smart.sdk.bean.LocationInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The near-unlock executor: each lock's geofence is registered with the SDK's geofence registry under
 * the request id LockGeoFenceUtil builds (blelock_home_device_n_entity_user), and kept in the
 * preferences with the lock's settings, so that it is registered again at the next sign-in and a
 * fence switched off can be switched on again.
 */
public class NearUnlockExecutorServiceImpl extends NearUnlockExecutorService implements INearGeoFenceOperate {
    private static final String TAG = "NearUnlockExecutor";
    /**
     * One preferences key holds all kept fences as a single JSON object mapping request id to
     * GeoFenceBean; fences() and save() read and write it whole.
     */
    private static final String KEY_FENCES = "near_unlock_geofences";
    /** As many fences as the lock panels and the official geofence module allow on the phone. */
    private static final int GEOFENCE_MAX_COUNT_LIMIT = 20;
    /** The radius the map starts with around the home, the smallest that the geofence pages take. */
    private static final int HOME_RADIUS = 100;

    @Override
    public INearGeoFenceOperate getNearUnlockExecutor() {
        return this;
    }

    @Override
    public void stopScanIBeaconScan(String devId) {
        // Only the iBeacon scan filter for this device is dropped; kept and registered geofences
        // are left as they are.
        BeaconCapacityManagement.getInstance().removeScanFilterLogic(getContext(), devId);
    }

    @Override
    public Bundle getCurHomeLocation() {
        // An unknown home, including id 0 when no family service is found, gives null rather than
        // a Bundle.
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(currentHomeId());
        if (home == null) {
            return null;
        }
        Bundle location = new Bundle();
        location.putDouble("lat", home.getLat());
        location.putDouble("lng", home.getLon());
        location.putString("address", home.getGeoName());
        // The radius is not read from the home; it is always HOME_RADIUS.
        location.putInt("radius", HOME_RADIUS);
        return location;
    }

    @Override
    public boolean isReachedGeofenceRegistrationsLimit() {
        // Counts what the registry holds, not the kept map: with 20 registered this is true, and
        // without a registry the size is 0, so the limit is never reached.
        return getGeofenceRegistrationsSize() >= GEOFENCE_MAX_COUNT_LIMIT;
    }

    @Override
    public int getGeofenceRegistrationsSize() {
        IThingGeoFenceOperate registry = registry();
        return registry == null ? 0 : registry.getGeoFenceCount();
    }

    @Override
    public void getGeoFenceInfoList() {
        // Re-registers each kept fence whose status is on, passing no callback, so a failure is
        // only logged and nothing is returned.
        for (Map.Entry<String, GeoFenceBean> fence : fences().entrySet()) {
            if (fence.getValue().isStatus()) {
                register(fence.getKey(), fence.getValue(), null);
            }
        }
    }

    @Override
    public void addGeoFenceInfo(Activity activity, GeoFenceBean geoFenceBean, NearUnlockStatusCallBack callBack) {
        GeoFenceBean.GeofenceInfoBean info = geoFenceBean == null ? null : geoFenceBean.getGeofenceInfo();
        // callBack is used without a null check, so callers must pass one; a missing bean, fence
        // info, device id, entity id or centre is refused with 1005 before anything is kept.
        if (info == null || TextUtils.isEmpty(geoFenceBean.getDevId()) || TextUtils.isEmpty(info.getEntityId())
                || info.getCenter() == null) {
            callBack.onFail(1005, "INVALID_PARAM");
            return;
        }
        // The limit counts registry entries, so even replacing a fence already kept is refused
        // once 20 are registered.
        if (isReachedGeofenceRegistrationsLimit()) {
            callBack.onFail(1004, "GEOFENCE_REACH_LIMIT");
            return;
        }
        // The id also holds the current home and user, so the same lock and entity added under
        // another home or user get a separate entry.
        String requestId = LockGeoFenceUtil.getRequestId(LockGeoFenceUtil.TYPE_VALUE_BLE_LOCK, currentHomeId(),
                geoFenceBean.getDevId(), info.getEntityId(), uid());
        // SettingValues writes straight to the per-device preferences, so active time and rssi are
        // stored even if registration later fails.
        SettingValues settings = SettingValues.newInstance(geoFenceBean.getDevId());
        settings.setActiveTime(geoFenceBean.getActiveTime());
        settings.setRssi(geoFenceBean.getRssi());
        Map<String, GeoFenceBean> fences = fences();
        // A request id already present has its bean replaced, and LinkedHashMap keeps the entry in
        // its first position.
        fences.put(requestId, geoFenceBean);
        // Saved before registering, so a failed registration still leaves the fence kept for
        // getGeoFenceInfoList to try again.
        save(fences);
        if (geoFenceBean.isStatus()) {
            register(requestId, geoFenceBean, callBack);
        } else {
            // A switched-off fence stays kept but leaves the registry, and the caller hears false
            // at once.
            unregister(requestId);
            callBack.onSuc(false);
        }
    }

    @Override
    public void deleteGeoFenceByEntityId(String entityId, NearUnlockStatusCallBack callBack) {
        // Every kept fence of the entity goes, whatever its home, device or user.
        List<String> removed = remove(requestId -> LockGeoFenceUtil.filterRequestIdByEntityId(requestId, entityId));
        if (removed.isEmpty()) {
            callBack.onFail(1005, "GEOFENCE_NOT_EXIST");
        } else {
            callBack.onSuc(true);
        }
    }

    @Override
    public void changeGeofenceStatus(String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack) {
        // Only the first kept entry matching entityId is changed; the loop returns right after it,
        // and no match ends in 1005.
        Map<String, GeoFenceBean> fences = fences();
        for (Map.Entry<String, GeoFenceBean> fence : fences.entrySet()) {
            if (!LockGeoFenceUtil.filterRequestIdByEntityId(fence.getKey(), entityId)) {
                continue;
            }
            // The bean is changed inside the map itself, so saving that map persists the new
            // status.
            fence.getValue().setStatus(status);
            save(fences);
            if (status) {
                register(fence.getKey(), fence.getValue(), callBack);
            } else {
                unregister(fence.getKey());
                callBack.onSuc(false);
            }
            return;
        }
        callBack.onFail(1005, "GEOFENCE_NOT_EXIST");
    }

    @Override
    public List<String> deleteGeoFenceByHomeId(long homeId) {
        // Gives one device id per removed fence, so a lock with two fences appears twice; the list
        // is empty when nothing matched.
        return remove(requestId -> LockGeoFenceUtil.filterRequestIdByHomeId(requestId, homeId));
    }

    @Override
    public List<String> deleteGeoFenceByDevId(String devId) {
        return remove(requestId -> LockGeoFenceUtil.filterRequestIdByDevId(requestId, devId));
    }

    @Override
    public void deleteGeoFenceByType() {
        // Matching fences leave only the registry and stay kept with their status, so
        // getGeoFenceInfoList registers the switched-on ones again.
        for (String requestId : fences().keySet()) {
            if (LockGeoFenceUtil.filterRequestId(requestId)) {
                unregister(requestId);
            }
        }
    }

    @Override
    public void clearAllSaveDataSource() {
        // Drops the kept map only; fences already in the registry and each lock's SettingValues
        // remain.
        PreferencesUtil.remove(KEY_FENCES);
    }

    private interface RequestIdFilter {
        boolean matches(String requestId);
    }

    /** Removes the kept fences whose request id matches, from the registry too; answers their locks' ids. */
    private List<String> remove(RequestIdFilter filter) {
        Map<String, GeoFenceBean> fences = fences();
        List<String> devIds = new ArrayList<>();
        // Walks a copy of the keys, because removing from the map while iterating its own key set
        // would throw ConcurrentModificationException.
        for (String requestId : new ArrayList<>(fences.keySet())) {
            if (filter.matches(requestId)) {
                unregister(requestId);
                devIds.add(fences.remove(requestId).getDevId());
            }
        }
        save(fences);
        return devIds;
    }

    private void register(String requestId, GeoFenceBean fence, NearUnlockStatusCallBack callBack) {
        IThingGeoFenceOperate registry = registry();
        // Without the geofence plugin nothing is registered: a caller with a callback hears 1001,
        // and a replay from getGeoFenceInfoList stays silent.
        if (registry == null) {
            if (callBack != null) {
                callBack.onFail(1001, "APP_UNSUPPORT");
            }
            return;
        }
        // getCenter() is not checked here; kept beans passed addGeoFenceInfo's centre check. The
        // request id becomes the registry's fence id, so unregister can remove it by the same id.
        GeoFenceBean.GeofenceInfoBean info = fence.getGeofenceInfo();
        LocationInfo location = new LocationInfo();
        location.setGeoFenceId(requestId);
        location.setAddress(info.getGeotitle());
        location.setGeoFenceRadius(info.getRadius());
        location.setLat(info.getCenter().getLatitude());
        location.setLng(info.getCenter().getLongitude());
        // type 0 is a fence entered (transition 1), any other one left (transition 2)
        registry.addGeoFence(info.getType() == 0 ? 1 : 2, location, new OnThingGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuc(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                L.e(TAG, "register " + requestId + " failed: " + e.getMessage());
                if (callBack != null) {
                    // Every registry failure is reported as 1005 with the exception's message.
                    callBack.onFail(1005, e.getMessage());
                }
            }
        });
    }

    private void unregister(String requestId) {
        IThingGeoFenceOperate registry = registry();
        if (registry == null) {
            return;
        }
        // Callers do not wait for the removal.
        registry.removeGeoFence(requestId, new OnThingGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {
                // a fence switched off is not registered
                L.d(TAG, "unregister " + requestId + ": " + e.getMessage());
            }
        });
    }

    private static IThingGeoFenceOperate registry() {
        // Looked up on every call; null when the plugin or its instance is absent, which callers
        // treat as no registry.
        IThingGeoFenceOperatePlugin plugin = PluginManager.service(IThingGeoFenceOperatePlugin.class);
        return plugin == null ? null : plugin.getGeoFenceOperateInstance();
    }

    private static Map<String, GeoFenceBean> fences() {
        // Parsed afresh on each call, so changes need save(); a missing, empty or null-parsing
        // value gives an empty LinkedHashMap.
        String json = PreferencesUtil.getString(KEY_FENCES);
        Map<String, GeoFenceBean> fences = TextUtils.isEmpty(json) ? null
                : JSON.parseObject(json, new TypeReference<LinkedHashMap<String, GeoFenceBean>>() {});
        return fences == null ? new LinkedHashMap<>() : fences;
    }

    private static void save(Map<String, GeoFenceBean> fences) {
        PreferencesUtil.set(KEY_FENCES, JSON.toJSONString(fences));
    }

    private static long currentHomeId() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // 0 when no family service is found; that 0 then goes into request ids and home lookups.
        return family == null ? 0L : family.getCurrentHomeId();
    }

    private static String uid() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        // An empty uid when no user is signed in.
        return user == null ? "" : user.getUid();
    }
}
