/*
 * Keeps the bookkeeping for geofence near-unlock of locks: it builds and parses underscore-joined
 * request ids, times how long a beacon report stays actionable, flags which devices are being
 * handled, and maps device uuids to device ids. The uuid-to-devId mapping lives both in
 * sDevUuidToDevIdMap and, as JSON, in the preference under SP_KEY_UUID_TO_DEV_ID. Writers merge
 * the stored JSON into the map before rewriting it, and reverse lookups check the map before the
 * JSON. Handling flags live only in memory, and timing values go through SettingValues per devId.
 */
package com.calverex.smart.nearunlock.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LockGeoFenceUtil {
    /**
     * Keys of the map built by splitRequestId, one per request id field.
     */
    public final static String KEY_ENTITY_ID = "entityId";
    public final static String KEY_UID = "uid";
    public static final String KEY_DEV_ID = "DEV_ID_KEY";
    public static final String KEY_DEV_TYPE = "devType";
    public static final String KEY_BIZ_ID = "type";
    public static final String KEY_HOME_ID = "homeId";
    public static final String TYPE_VALUE_BLE_LOCK = "blelock";
    private static final String SP_KEY_UUID_TO_DEV_ID = "uuidToDevId";
    /**
     * Milliseconds per second; an int multiplied by this long gives a long, so activeTime * SECOND
     * cannot overflow int.
     */
    private static final long SECOND = 1000;
    private static final String TAG = "LockGeoFenceUtil";

    private LockGeoFenceUtil() {}

    /**
     * Joins six fields with '_' in the order type, homeId, devId, a literal "n", entityId, uid;
     * for example ("blelock", 12, "d1", "e9", "u3") gives "blelock_12_d1_n_e9_u3". The parsers
     * below depend on this order.
     */
    public static String getRequestId(String type, long homeId, String devId, String entityId,
        String uid) {
        StringBuilder requestID = new StringBuilder();
        requestID.append(type);
        requestID.append("_");
        requestID.append(homeId);
        requestID.append("_");
        requestID.append(devId);
        requestID.append("_");
        requestID.append("n");
        requestID.append("_");
        requestID.append(entityId);
        requestID.append("_");
        requestID.append(uid);
        return requestID.toString();
    }

    /**
     * 是否以blelock开头
     *
     * @param requestId 请求id
     * @return 是否符合要求
     */
    public static boolean filterRequestId(String requestId) {
        // split also cuts at any '_' inside a field and drops trailing empty pieces, so an id with
        // an empty uid or a '_' in a field yields a count other than six and fails.
        String[] data = requestId.split("_");
        return data.length == 6 && data[0].equals(TYPE_VALUE_BLE_LOCK);
    }

    /**
     * 是否以blelock开头、并且是指定entityId的requestId
     *
     * @param requestId 请求id
     * @return 是否符合要求
     */
    public static boolean filterRequestIdByEntityId(String requestId, String entityId) {
        String[] data = requestId.split("_");
        return data.length == 6 && data[0].equals(TYPE_VALUE_BLE_LOCK) && data[4].equals(entityId);
    }

    public static boolean filterRequestIdByDevId(String requestId, String devId) {
        String[] data = requestId.split("_");
        return data.length == 6 && data[0].equals(TYPE_VALUE_BLE_LOCK) && data[2].equals(devId);
    }

    public static boolean filterRequestIdByHomeId(String requestId, long homeId) {
        String[] data = requestId.split("_");
        // homeId is compared as its decimal text, the same form getRequestId appends.
        return (data.length == 6) && data[0].equals(TYPE_VALUE_BLE_LOCK)
            && data[1].equals(String.valueOf(homeId));
    }

    public static Map<String, String> splitRequestId(String requestId) {
        Map<String, String> geoFenceData = new HashMap<>();
        if (requestId == null) {
            return geoFenceData;
        }
        String[] data = requestId.split("_");
        // More than six pieces still parses, using only the first six; fewer pieces or a null id
        // leave the map empty.
        if (data.length >= 6) {
            geoFenceData.put(KEY_BIZ_ID, data[0]);
            geoFenceData.put(KEY_HOME_ID, data[1]);
            geoFenceData.put(KEY_DEV_ID, data[2]);
            geoFenceData.put(KEY_DEV_TYPE, data[3]);
            geoFenceData.put(KEY_ENTITY_ID, data[4]);
            geoFenceData.put(KEY_UID, data[5]);
        }
        return geoFenceData;
    }

    /**
     * 记录PANDA每次上报的iBeacon的时候，更新这个进入iBeacon区域的更新时间
     *
     * @param devId 设备id
     * @param lastTime 上次蓝牙工作的时间
     */
    public static void updateBeaconMonitorStartTime(String devId, long lastTime) {
        SettingValues.newInstance(devId).setBeaconMonitorTime(lastTime);
    }

    /**
     * 进入监听开始之后的处理超时 判断是否超过了处理的时间
     *
     * @param devId 对应devId
     * @return 处理是否超时
     */
    public static boolean beaconStartDealOverTime(String devId) {
        SettingValues devSettings = SettingValues.newInstance(devId);
        long beaconMonitorTime = devSettings.getBeaconMonitorTime();
        int activeTime = devSettings.getActiveTime();
        long system = System.currentTimeMillis();
        // Over time once more than activeTime seconds have passed; e.g. activeTime 30 and a start
        // 40,000 ms ago gives 40,000 > 30,000, so true.
        return system - beaconMonitorTime > (activeTime * SECOND);
    }

    /**
     * PANDA上报iBeacon，点亮的时候之后的处理还剩下多少时间
     *
     * @param devId 设备id
     * @return 需要蓝牙扫描的时长
     */
    public static long beaconStartDealLeftTime(String devId) {
        SettingValues devSettings = SettingValues.newInstance(devId);
        long beaconMonitorTime = devSettings.getBeaconMonitorTime();
        int activeTime = devSettings.getActiveTime();
        long system = System.currentTimeMillis();
        // Remaining milliseconds; e.g. activeTime 30 and a start 10,000 ms ago gives 30,000 -
        // 10,000 = 20,000. It turns negative exactly when beaconStartDealOverTime returns true.
        return ((activeTime * SECOND) - (system - beaconMonitorTime));
    }

    /**
     * 获取 自定义的 deviceId
     * 获取开锁相关的 devuuid 和 devid
     *
     * @return 自定义deviceId
     */
    public static String getLocalDevId(String uuid) {
        if (uuid == null) {
            return "";
        }
        // Reads only the persisted JSON, not sDevUuidToDevIdMap; nothing stored gives "", while
        // JSON with no entry for uuid gives null from map.get.
        String str = PreferencesUtil.getString(SP_KEY_UUID_TO_DEV_ID);
        if (!TextUtils.isEmpty(str)) {
            LinkedHashMap<String, String> map =
                JSONObject.parseObject(str, new TypeReference<LinkedHashMap<String, String>>() {});
            return map.get(uuid);
        } else {
            return "";
        }
    }

    /**
     * The stored JSON is rewritten from the in-memory map after the stored entries are merged into
     * it. The map is a ConcurrentHashMap, so a null devUuid or devId throws NullPointerException.
     */
    public static void saveDevInfo(String devUuid, String devId) {
        Map<String, String> groups = sDevUuidToDevIdMap;
        // Stored entries are merged in first so that pairs saved earlier survive the full rewrite
        // below; a stored entry for the same uuid is then replaced by this devId.
        loadStoredDevInfo();
        groups.put(devUuid, devId);
        String s = JSON.toJSONString(groups);
        PreferencesUtil.set(SP_KEY_UUID_TO_DEV_ID, s);
    }

    /**
     * Maps devId to whether near-unlock handling is in progress; kept only in memory, so it starts
     * empty in each process.
     */
    private static final Map<String, Boolean> sDevNearUnlockRecordMap = new ConcurrentHashMap<>();
    /**
     * In-memory uuid-to-devId entries, filled from the preference by loadStoredDevInfo and written
     * back whole by saveDevInfo and clearDevNearUnlockInfo.
     */
    private static final Map<String, String> sDevUuidToDevIdMap = new ConcurrentHashMap<>();

    private static void loadStoredDevInfo() {
        Map<String, String> stored = getAllNearUnlockInfo();
        if (stored != null) {
            // putAll lets stored values overwrite in-memory values for the same uuid.
            sDevUuidToDevIdMap.putAll(stored);
        }
    }

    /**
     * 设备是否已经在作近距离开门处理
     *
     * @param devId 设备id
     * @return true时，正在处理
     */
    public static boolean isDevNearUnlockInDealingStatus(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        Boolean aBoolean = sDevNearUnlockRecordMap.get(devId);
        return aBoolean != null && aBoolean;
    }

    /**
     * 设置指定设备是否正在作近距离开门
     *
     * @param devId 设备id
     * @param nearUnlockDealing 是否正在处理
     */
    public static void setDevInGeoFenceNearUnlockDealStatus(String devId,
        boolean nearUnlockDealing) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        sDevNearUnlockRecordMap.put(devId, nearUnlockDealing);
    }

    /**
     * clear all geoFence info
     */
    public static void clearAllNearUnlockInfo() {
        L.d(TAG, "clearNearUnlockInfo");
        sDevNearUnlockRecordMap.clear();
        sDevUuidToDevIdMap.clear();
        // After this, getAllNearUnlockInfo returns null and getLocalDevId returns "" until
        // saveDevInfo writes again.
        PreferencesUtil.remove(SP_KEY_UUID_TO_DEV_ID);
    }

    /**
     * 获取所有保存的设备uuid和devid
     *
     * @return uuid到devid的映射，没有保存时为null
     */
    public static Map<String, String> getAllNearUnlockInfo() {
        String result = PreferencesUtil.getString(SP_KEY_UUID_TO_DEV_ID);
        Map<String, String> groups = null;
        if (!TextUtils.isEmpty(result)) {
            groups =
                JSONObject.parseObject(result, new TypeReference<LinkedHashMap<String, String>>() {});
        }
        // Each call parses a new map, so changing it affects neither the preference nor
        // sDevUuidToDevIdMap.
        return groups;
    }

    public static void clearDevNearUnlockInfo(String devId) {
        L.d(TAG, "clearDevNearUnlockInfo, devId: " + devId);
        if (devId == null) {
            return;
        }
        String devUuid = getLocalDevUuid(devId);
        // When no uuid maps to devId, nothing is removed, and the handling flag for devId stays as
        // well.
        if (!TextUtils.isEmpty(devUuid)) {
            L.d(TAG, "clearDevNearUnlockInfo, remove devId: " + devId);
            Map<String, String> groups = sDevUuidToDevIdMap;
            // Merged before removing so the rewritten JSON keeps other devices' stored entries; if
            // several uuids map to devId, only the first one found is dropped.
            loadStoredDevInfo();
            groups.remove(devUuid);

            sDevNearUnlockRecordMap.remove(devId);

            String s = JSON.toJSONString(groups);
            PreferencesUtil.set(SP_KEY_UUID_TO_DEV_ID, s);
        }
    }

    /**
     * 获取 自定义的 devuuid
     * 获取开锁相关的 devuuid 和 devid
     *
     * @return 自定义devuuid
     */
    public static String getLocalDevUuid(String devId) {
        if (devId == null) {
            return "";
        }

        Map<String, String> temp = sDevUuidToDevIdMap;
        // The in-memory map is searched first, and the first entry whose value equals devId
        // supplies the uuid.
        if (temp.containsValue(devId)) {
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                if (entry.getValue().equals(devId)) {
                    return entry.getKey();
                }
            }
        }
        // Falls back to the persisted JSON, scanned in its stored order; "" when neither source
        // has a match.
        String str = PreferencesUtil.getString(SP_KEY_UUID_TO_DEV_ID);
        if (!TextUtils.isEmpty(str)) {
            LinkedHashMap<String, String> map =
                JSONObject.parseObject(str, new TypeReference<LinkedHashMap<String, String>>() {});

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue().equals(devId)) {
                    return entry.getKey();
                }
            }
        }

        return "";
    }
}
