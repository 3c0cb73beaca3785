/*
 * Persists mini-app metadata as fastjson strings in a dedicated key-value store and keeps a few
 * settings in GZLMMKVManager's global store. Info entries are keyed by a prefix plus the app id,
 * with optional channel and version parts joined by underscores. Readers rebuild the same key,
 * parse the JSON back into MiniAppInfo and return null when the entry is absent or empty. The
 * offline cache manager gets the same info store, while framework info, verify status, deleted
 * container version and i18n sit in the global store, so clearAllMiniAppData leaves them alone.
 */
package com.zenlanex.smart.gzlminiapp.core.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper;

import java.util.ArrayList;
import java.util.List;

public class GZLStorageManager {

    public static final String TAG = "GZLStorageManager";
    private static final String MINI_APP_INFO_FILE_NAME = "gzl_miniapp_info_dir";
    private static final String VERIFY_STATUS = "miniapp_verify_status";
    public static final String MINI_APP_INFO = "miniapp_info_";
    public static final String FUNCTION_APP_INFO = "minifunction_info_";
    public static final String MINI_APP_FRAMEWORK_INFO = "miniapp_framework_info";
    private static final String MINI_APP_CONTAINER_I18N = "miniapp_container_base_i18n";
    /**
     * 保存删除的container所对应版本号
     */
    private static final String MINI_APP_DELETED_CONTAINER = "miniapp_deleted_container";

    private static final String MINI_APP_OPENED_INFO = "miniapp_opened_info";

    /**
     * Created lazily by getMiniAppInfoMMKVManager and then shared by every info read and write and
     * by the offline cache manager.
     */
    private static IMMKVManagerWrapper miniAppInfoMMKVManager;

    public static IMMKVManagerWrapper getMiniAppInfoMMKVManager() {
        if (miniAppInfoMMKVManager == null) {
            miniAppInfoMMKVManager =
                GZLWrapper.INSTANCE.newMMKVManager(GZLMiniAppUtil.getAppContext(),
                    GZLStorageManager.MINI_APP_INFO_FILE_NAME);
        }
        return miniAppInfoMMKVManager;
    }

    public static IGZLOfflineStorageManager getOfflineCacheManager() {
        return GZLOfflineCacheManager.instance(getMiniAppInfoMMKVManager());
    }

    public static IGZLConfigKVManager getConfigCacheManager() {
        return GZLConfigKVManager.instance();
    }

    /**
     * The list holds whole keys with their prefix, not bare ids. It includes any key whose value
     * is non-empty and parses to a non-null MiniAppInfo, whatever its prefix. A null key array
     * gives an empty list.
     */
    public static List<String> getAllMiniAppIdsKey() {
        List<String> miniAppIds = new ArrayList<>();
        String[] allKeys = getMiniAppInfoMMKVManager().getAllKeys();
        if (allKeys == null) {
            return miniAppIds;
        }
        MiniAppInfo miniAppInfo;
        for (String key : allKeys) {
            String data = getMiniAppInfoMMKVManager().getString(key, "");
            if (!TextUtils.isEmpty(data)) {
                // Malformed JSON throws JSONException, which is logged as a warning and skips only
                // that key, so one bad entry does not stop the scan.
                try {
                    miniAppInfo = JSON.parseObject(data, MiniAppInfo.class);
                    if (miniAppInfo != null) {
                        miniAppIds.add(key);
                    }
                } catch (JSONException e) {
                    GZLLog.w(GZLStorageManager.TAG, e.getMessage());
                }
            }
        }
        return miniAppIds;
    }

    /**
     * Only keys returned by getAllMiniAppIdsKey are removed here; entries that failed to parse are
     * left by this loop. The offline cache is cleared afterwards even when the list is empty.
     */
    public static void clearAllMiniAppData() {
        List<String> listIds = getAllMiniAppIdsKey();
        if (!listIds.isEmpty()) {
            for (String id : listIds) {
                getMiniAppInfoMMKVManager().remove(id);
            }
        }
        getOfflineCacheManager().clearCache();
    }

    /**
     * Builds the same key as saveMiniAppInfo. Id a1 with channel c2 reads miniapp_info_a1_c2, and
     * with an empty channel it reads miniapp_info_a1. Parse errors are not caught here and reach
     * the caller.
     */
    public static MiniAppInfo getLocalMiniAppInfo(String miniAppId, String channelId) {
        String key = MINI_APP_INFO + miniAppId;
        if (!TextUtils.isEmpty(channelId)) {
            key += "_" + channelId;
        }
        String data = getMiniAppInfoMMKVManager().getString(key, "");
        if (!TextUtils.isEmpty(data)) {
            return JSON.parseObject(data, MiniAppInfo.class);
        }
        return null;
    }

    /**
     * A null argument is ignored. The key layout must stay in step with getLocalMiniAppInfo, or
     * saved entries can no longer be found.
     */
    public static void saveMiniAppInfo(MiniAppInfo miniAppInfo) {
        if (miniAppInfo != null) {
            String key = MINI_APP_INFO + miniAppInfo.getMiniProgramId();
            if (!TextUtils.isEmpty(miniAppInfo.getChannelId())) {
                key += "_" + miniAppInfo.getChannelId();
            }
            getMiniAppInfoMMKVManager().set(key, JSON.toJSONString(miniAppInfo));
        }
    }

    /**
     * Uses the same layout as the overload above but with the type's info prefix, which is also
     * the prefix getMiniAppInfoWithoutVersion matches on.
     */
    public static void saveMiniAppInfo(ResourceDownloadType type, MiniAppInfo miniAppInfo) {
        if (miniAppInfo != null) {
            String key = type.getInfoPrefix() + miniAppInfo.getMiniProgramId();
            if (!TextUtils.isEmpty(miniAppInfo.getChannelId())) {
                key += "_" + miniAppInfo.getChannelId();
            }
            getMiniAppInfoMMKVManager().set(key, JSON.toJSONString(miniAppInfo));
        }
    }

    /**
     * The version code becomes part of the key, so each version gets its own entry and older ones
     * stay in place. With an empty version, the key equals the one saveMiniAppInfo(type, info)
     * writes.
     */
    public static void saveMiniAppInfoByVersion(ResourceDownloadType type, MiniAppInfo miniAppInfo) {
        if (miniAppInfo == null) {
            return;
        }

        getMiniAppInfoMMKVManager().set(getMiniAppInfoByVersionKey(type, miniAppInfo.getMiniProgramId(),
            miniAppInfo.getChannelId(), miniAppInfo.getVersionCode()), JSON.toJSONString(miniAppInfo));
    }

    /**
     * An empty appId returns null before the store is touched. Otherwise the key is rebuilt by
     * getMiniAppInfoByVersionKey exactly as the saver built it.
     */
    public static MiniAppInfo getMiniAppInfoByVersion(ResourceDownloadType resourceDownloadType, String appId,
        String channelId, String appVersionCode) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        String miniAppInfoJSON = getMiniAppInfoMMKVManager()
            .getString(getMiniAppInfoByVersionKey(resourceDownloadType, appId, channelId, appVersionCode), "");

        if (TextUtils.isEmpty(miniAppInfoJSON)) {
            return null;
        }

        return JSON.parseObject(miniAppInfoJSON, MiniAppInfo.class);
    }

    public static MiniAppInfo getMiniAppInfoWithoutVersion(ResourceDownloadType resourceDownloadType, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        if (getMiniAppInfoMMKVManager() == null || getMiniAppInfoMMKVManager().getAllKeys() == null) {
            return null;
        }

        String targetKey = null;
        // A key equal to prefix + appId, or starting with prefix + appId + "_", matches, whatever
        // channel or version follows. The first match in getAllKeys order wins.
        String baseKey = resourceDownloadType.getInfoPrefix() + appId;
        for (String key : getMiniAppInfoMMKVManager().getAllKeys()) {
            // The underscore test cannot tell a channel or version suffix from an id that itself
            // continues after an underscore: appId a also matches the key of app a_b.
            if (key.equals(baseKey) || key.startsWith(baseKey + "_")) {
                targetKey = key;
                break;
            }
        }

        if (TextUtils.isEmpty(targetKey)) {
            return null;
        }

        String miniAppInfoJSON = getMiniAppInfoMMKVManager().getString(targetKey, "");

        if (TextUtils.isEmpty(miniAppInfoJSON)) {
            return null;
        }

        return JSON.parseObject(miniAppInfoJSON, MiniAppInfo.class);
    }

    /**
     * With prefix P and id a: channel c and version 2 give Pa_c_2, version only gives Pa_2,
     * channel only gives Pa_c, and neither gives Pa. A channel-only key and a version-only key
     * therefore share one shape.
     */
    private static String getMiniAppInfoByVersionKey(ResourceDownloadType type, String appId, String channelId,
        String versionCode) {
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(versionCode)) {
            return String.format("%s%s", type.getInfoPrefix(), appId);
        } else if (TextUtils.isEmpty(channelId)) {
            return String.format("%s%s_%s", type.getInfoPrefix(), appId, versionCode);
        } else if (TextUtils.isEmpty(versionCode)) {
            return String.format("%s%s_%s", type.getInfoPrefix(), appId, channelId);
        } else {
            return String.format("%s%s_%s_%s", type.getInfoPrefix(), appId, channelId, versionCode);
        }
    }

    /**
     * Stored in the global store; getSignVerifyStatus reads back 1 when nothing has been stored.
     */
    public static void setSignVerifyStatus(int isCloseVerifySign) {
        GZLMMKVManager.set(VERIFY_STATUS, isCloseVerifySign);
    }

    public static int getSignVerifyStatus() {
        return GZLMMKVManager.getInt(VERIFY_STATUS, 1);
    }

    public static void setContainerDeletedVersion(String version) {
        GZLMMKVManager.set(MINI_APP_DELETED_CONTAINER, version);
    }

    public static String getContainerDeletedVersion() {
        return GZLMMKVManager.getString(MINI_APP_DELETED_CONTAINER, "");
    }

    /**
     * Serializes to JSON, reparses it into a JSONObject and drops the sign and publicKey fields,
     * so neither the stored copy nor what getLocalFrameworkInfo returns carries them. If reparsing
     * yields null, the unstripped JSON is saved. A null argument leaves the stored value
     * unchanged.
     */
    public static void setLocalFrameworkInfo(MiniAppFrameworkInfo miniAppFrameworkInfo) {
        if (miniAppFrameworkInfo != null) {
            String data = JSON.toJSONString(miniAppFrameworkInfo);
            String saveData = null;
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject != null) {
                jsonObject.remove("sign");
                jsonObject.remove("publicKey");
                saveData = jsonObject.toJSONString();
            } else {
                saveData = data;
            }
            GZLMMKVManager.set(MINI_APP_FRAMEWORK_INFO, saveData);
        }
    }

    public static MiniAppFrameworkInfo getLocalFrameworkInfo() {
        String data = GZLMMKVManager.getString(MINI_APP_FRAMEWORK_INFO, "");
        if (!TextUtils.isEmpty(data)) {
            return JSON.parseObject(data, MiniAppFrameworkInfo.class);
        }
        return null;
    }

    public static void clearLocalFrameworkInfo() {
        GZLMMKVManager.remove(MINI_APP_FRAMEWORK_INFO);
    }

    public static void setContainerI18n(String data) {
        GZLMMKVManager.set(MINI_APP_CONTAINER_I18N, data);
    }

    /**
     * Uses the single-argument getter and maps null to an empty string, so callers never receive
     * null.
     */
    public static String getContainerI18n() {
        String i18n = GZLMMKVManager.getString(MINI_APP_CONTAINER_I18N);
        return i18n == null ? "" : i18n;
    }

    /**
     * Looks up the opened-info prefix plus the id in the info store, with no channel part, and
     * returns null when the entry is missing or empty.
     */
    public static MiniAppInfo getMiniAppOpenedCache(String miniAppId) {
        String key = MINI_APP_OPENED_INFO + miniAppId;
        String data = getMiniAppInfoMMKVManager().getString(key, "");
        if (!TextUtils.isEmpty(data)) {
            return JSON.parseObject(data, MiniAppInfo.class);
        }
        return null;
    }

}
