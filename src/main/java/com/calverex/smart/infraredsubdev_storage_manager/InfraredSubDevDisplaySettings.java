/*
 * Stores, per home, whether each infrared gateway's sub-devices are shown. It keeps one map per
 * home in memory and persists it as JSON in preferences under a key specific to that home. get
 * resolves a device to the gateway id its setting uses, then returns the stored flag, or the
 * gateway product's default when none is stored. update and remove save the whole home map after
 * each change. On mode 1 device-update events from the SDK event bus, it removes that device's
 * entry for the home last passed to a getter.
 */
package com.calverex.smart.infraredsubdev_storage_manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplaySettings;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.event.DeviceUpdateEvent;
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfraredSubDevDisplaySettings implements IInfraredSubDevDisplaySettings, DeviceUpdateEvent {
    private static final String TAG = "InfraredSubDevDisplaySettings";
    /**
     * The home id is appended to this prefix to form each home's preference key.
     */
    private static final String INFRARED_SUB_DEV_SHOWN_SETTINGS = "infrared_sub_device_display_settings_json";
    /**
     * Cached maps are the same objects that update and remove mutate before saving, so the cache
     * and preferences stay in step.
     */
    private final Map<Long, LinkedHashMap<String, Object>> mSettingsInMemory = new ConcurrentHashMap<>();
    /**
     * Set by get and getInfraredDevDisplaySettings and read by the event handler; it stays 0 until
     * one of them runs.
     */
    private Long currentHomeId=0L;

    InfraredSubDevDisplaySettings() {
        // Registration here is what delivers onEventMainThread events; clearMemCache undoes it.
        ThingBaseSdk.getEventBus().register(this);
    }

    private IThingDevicePlugin devicePlugin;

    @Override
    public boolean get(Long homeId, String devId) {
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return false;
        }
        currentHomeId=homeId;
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (dev == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return false;
        }
        // A product whose capability is not 8192 is shown outright with no stored lookup; only
        // capability 8192, or a device with no product bean, goes on to gateway resolution.
        if(dev.getProductBean()!=null && dev.getProductBean().getCapability()!=8192){
            return true;
        }

        String gwId;
        // An infrared Wi-Fi device is its own gateway. An infrared sub-device uses its parent,
        // replaced by a non-empty findDevRealCachedKey result and then by devId if still empty. A
        // device with no product bean ends here as not shown.
        if (dev.isInfraredWifi()) {
            L.d(TAG, "isInfraredWifi.");
            gwId = dev.getDevId();
        } else {
            if (dev.getProductBean() != null && dev.getProductBean().hasInfrared()) {
                L.d(TAG, "has infrared ability.");
                gwId = dev.getParentDevId();
                String realKey = findDevRealCachedKey(homeId, dev);
                if(!TextUtils.isEmpty(realKey)){
                    gwId = realKey;
                }
                if (TextUtils.isEmpty(gwId)) gwId = devId;
            } else {
                L.w(TAG, "Not Infrared Dev.");
                return false;
            }
        }

        L.d(TAG, "gwId: " + gwId + ", devId: " + devId);
        // Default when nothing is stored: the gateway product's isInfraredSubDevDisplayInList, or
        // false if the plugin, gateway or product is missing.
        boolean fallbackDisplay = false;

        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getThingSmartDeviceInstance().getDev(gwId);
            if (gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                if (productBean != null) {
                    fallbackDisplay = productBean.isInfraredSubDevDisplayInList();
                }
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }

        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + String.valueOf(homeId);
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (map != null) {
            Object shown = map.get(gwId);
            // A stored entry overrides the product default either way.
            if (shown == null) return fallbackDisplay;
            else return (boolean) shown;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return fallbackDisplay;
        }
    }

    /**
     * Returns the id a device's setting is keyed by. A node id containing "-v-" names its parent
     * by the part before the separator: "abc-v-1" finds the home device whose node id is "abc" and
     * returns its id, or null if none matches. Without the separator, capability 8192 gives the
     * parent id and anything else the device's own id. An empty node id gives null.
     */
    private String findDevRealCachedKey(long homeId,DeviceBean dev) {
        String nodeId=dev.getNodeId();
        if (TextUtils.isEmpty(nodeId)) return null;
        if(nodeId.contains("-v-")){
            String[] split = nodeId.split("-v-");
            String parentNode=split[0];
            List<DeviceBean> devList = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(homeId);
            if(TextUtils.isEmpty(parentNode) || devList==null || devList.isEmpty()) return null;
            for (DeviceBean deviceBean:devList) {
                if(TextUtils.equals(deviceBean.getNodeId(),parentNode)){
                    L.d(TAG,"find the parent node: "+deviceBean.devId);
                    return deviceBean.getDevId();
                }
            }

        }else{
            if(dev.getProductBean()!=null && dev.getProductBean().getCapability()==8192){
                return dev.getParentDevId();
            }else{
                return dev.getDevId();
            }
        }
        return null;
    }

    @Override
    public boolean remove(Long homeId, String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "remove illegal params, gwId: " + gwId);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + String.valueOf(homeId);
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (map != null) {
            // An absent gateway returns false without writing, so the manager skips notifying.
            if (!map.containsKey(gwId)) return false;
            Object oldShown = map.remove(gwId);
            L.d(TAG, "gwId: " + gwId + " old settings-{" + oldShown + "} removed.");
            // A key present with a null value counts as nothing removed and is not saved, although
            // the in-memory map has already dropped it.
            if (oldShown != null) {
                PreferencesUtil.set(key, JSON.toJSONString(map));
                return true;
            } else {
                L.w(TAG, "gwId: " + gwId + " doesn't have settings to remove.");
            }
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
        }
        return false;
    }

    @Override
    public boolean update(Long homeId, String devId, Boolean shown) {
        if (TextUtils.isEmpty(devId) || shown == null) {
            L.w(TAG, "update illegal params, gwId: " + devId + ", shown: " + shown);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + String.valueOf(homeId);
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (map != null) {
            // Writes into the cached map itself. Once the map is available this always returns
            // true, even when the value did not change.
            map.put(devId, shown);
            PreferencesUtil.set(key, JSON.toJSONString(map));
            return true;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return false;
        }
    }

    @Override
    public Boolean getInfraredDevDisplaySettings(Long currentHomeId, String devId) {
        Boolean defaultResult=false;
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return defaultResult;
        }
        this.currentHomeId=currentHomeId;
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (dev == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return defaultResult;
        }
        String gwId;
        gwId = devId;
        L.d(TAG, "gwId: " + gwId + ", devId: " + devId);
        boolean fallbackDisplay = false;

        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getThingSmartDeviceInstance().getDev(gwId);
            if (gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                if (productBean != null) {
                    fallbackDisplay = productBean.isInfraredSubDevDisplayInList();
                }
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }

        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS + String.valueOf(currentHomeId);
        LinkedHashMap<String, Object> map = getHomeSettingsMap(currentHomeId, key);
        if (map != null) {
            Object shown = map.get(gwId);
            if (shown == null) return fallbackDisplay;
            else return (boolean) shown;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
            return fallbackDisplay;
        }
    }

    /**
     * Returns the cached map, or else parses the saved JSON, or starts an empty map if nothing is
     * saved, and caches the result. homeId must be non-null because ConcurrentHashMap rejects null
     * keys. A null return comes only from a parse that yields null.
     */
    private LinkedHashMap<String, Object> getHomeSettingsMap(Long homeId, String key) {
        LinkedHashMap<String, Object> map = null;
        if (mSettingsInMemory.containsKey(homeId)) {
            map = mSettingsInMemory.get(homeId);
        }

        if (map == null) {
            String subDevShownSettings = PreferencesUtil.getString(key, "");
            if (!TextUtils.isEmpty(subDevShownSettings)) {
                map = JSON.parseObject(subDevShownSettings, new TypeReference<LinkedHashMap<String, Object>>() {
                });
            } else {
                map = new LinkedHashMap<>();
            }
            // A null parse result is not cached, so the next call reads preferences again.
            if (map != null) {
                mSettingsInMemory.put(homeId, map);
            }
        }

        return map;
    }

    @Override
    public void clearMemCache() {
        // Only cached maps are dropped and saved JSON stays, so the next access reloads it;
        // nothing registers this instance with the event bus again.
        mSettingsInMemory.clear();
        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DeviceUpdateEventModel eventModel) {
        // The entry is removed under currentHomeId, which is home 0 if no getter has run yet.
        if (eventModel.mode == 1) {
            remove(currentHomeId, eventModel.devId);
        }
    }
}
