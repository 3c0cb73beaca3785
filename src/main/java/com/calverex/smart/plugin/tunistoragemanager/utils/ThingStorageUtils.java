/*
 * Stores key-value strings in MMKVManager stores, with one instance for each combination of
 * logged-in user id and container environment id, kept in a static ConcurrentHashMap. All
 * instances share one lazily created global store. Reads fall back to it, and remove and clear
 * also act on it. Writes go only to the scoped store, and actualSize measures only the scoped
 * store.
 */
package com.calverex.smart.plugin.tunistoragemanager.utils;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunistoragemanager.ITYKVStorageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingStorageUtils implements ITYKVStorageUtils {
    private static final String GLOBAL_KEY = "thing_uni_key_cache";
    private static final String MMKV_KEY_PREFIX = "thing_uni_storage";

    private final MMKVManager sMMKVManager;

    private ThingStorageUtils(String key) {
        sMMKVManager = new MMKVManager(MicroContext.getApplication(), key);
    }

    /**
     * Entries are keyed by the composite store key and are never evicted here, so each scope
     * reuses one instance for the life of the process.
     */
    private static final Map<String, ThingStorageUtils> instanceCache = new ConcurrentHashMap<>();
    public static ThingStorageUtils getInstance(TUNIContext tuniContext) {
        // A null context, extra env or env id all leave this segment empty. Every such caller
        // therefore shares the store of the current user.
        String tuniEnvId = "";
        if (tuniContext != null) {
            TUNIExtraEnv tuniExtraEnv = tuniContext.getExtraEnv();
            if (tuniExtraEnv != null) {
                String envId = tuniExtraEnv.getEnvId();
                if (envId != null) {
                    tuniEnvId = envId;
                }
            }
        }
        String userId = getUid();
        // For example, uid "u1" and env id "e9" give the store key "thing_uni_storage_u1_e9".
        String key = MMKV_KEY_PREFIX + "_" + userId + "_" + tuniEnvId;
        if (instanceCache.containsKey(key) && instanceCache.get(key) != null) {
            return instanceCache.get(key);
        }
        ThingStorageUtils instance = new ThingStorageUtils(key);
        instanceCache.put(key, instance);
        return instance;
    }

    /**
     * Every broken link in the lookup chain maps to an empty uid: no user service, no core
     * manager, no user, or no uid.
     */
    private static String getUid() {
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (plugin == null) {
            return "";
        }
        IUser userCoreManager = plugin.getUserCoreManager();
        if (userCoreManager == null) {
            return "";
        }
        User user = userCoreManager.getUser();
        if (user == null) {
            return "";
        }
        String userId = user.getUid();
        if (userId == null) {
            return "";
        }
        return userId;
    }

    /**
     * The holder class creates the global store only when INSTANCE is first touched. The same
     * store then serves every scoped instance.
     */
    private static final class GlobalMMKVManagerHolder {
        private static final MMKVManager INSTANCE = new MMKVManager(MicroContext.getApplication(), GLOBAL_KEY);
    }

    @Override
    public boolean put(String key, String value) {
        sMMKVManager.putString(key, value);
        return true;
    }

    @Override
    public boolean remove(String key) {
        sMMKVManager.remove(key);
        // The key is deleted from the global store too. Otherwise getString would fall back to a
        // global copy and the value would reappear.
        GlobalMMKVManagerHolder.INSTANCE.remove(key);
        return true;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defValue) {
        // The contains check is needed because the scoped getString would return defValue for a
        // missing key and never consult the global store.
        if (sMMKVManager.contains(key)) {
            return sMMKVManager.getString(key, defValue);
        }
        return GlobalMMKVManagerHolder.INSTANCE.getString(key, defValue);
    }

    @Override
    public boolean clear() {
        sMMKVManager.clear();
        // Because the global store is shared, clearing through any scope also removes fallback
        // values seen by every other user and environment.
        GlobalMMKVManagerHolder.INSTANCE.clear();
        return true;
    }

    @Override
    public long actualSize() {
        // A missing underlying MMKV counts as size 0. The callers' total-size limit then treats
        // the store as empty.
        if (sMMKVManager.mMMKV != null) {
            return sMMKVManager.mMMKV.actualSize();
        } else {
            return 0;
        }
    }
}
