/*
 * Keeps one process-wide registry that maps API names to extension module classes. Callers
 * register classes one at a time or in bulk and read the map back. Entries are classes rather than
 * instances, so creating modules is left to whoever reads the map.
 */
package com.zenlanex.smart.gzlminiapp.core.extapi;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GodzillaExtApiManager {

    private static volatile GodzillaExtApiManager instance;

    private final String TAG = GodzillaExtApiManager.class.getSimpleName();

    /**
     * A ConcurrentHashMap allows registration and reads from different threads, but it rejects
     * null keys and values with a NullPointerException.
     */
    private final Map<String, Class<? extends BaseExtApiModule>> mapExtApis = new ConcurrentHashMap<>();

    private GodzillaExtApiManager() {
    }

    public static GodzillaExtApiManager getInstance() {
        if (instance == null) {
            synchronized (GZLMiniAppManager.class) {
                if (instance == null) {
                    instance = new GodzillaExtApiManager();
                }
            }
        }
        return instance;
    }

    public void registerExtApi(String apiName, Class<? extends BaseExtApiModule> moduleClass) {
        if (moduleClass != null) {
            // Registering a name that is already present replaces its class.
            mapExtApis.put(apiName, moduleClass);
        } else {
            GZLLog.e(TAG, "register ext api fail, because moduleClass is null.");
        }
    }

    public void registerExtApi(Map<String, Class<? extends BaseExtApiModule>> mapApis) {
        if (mapApis != null) {
            // Entries from mapApis overwrite existing names, and a null class in mapApis throws.
            mapExtApis.putAll(mapApis);
        }
    }

    public void clearExtApis() {
        if (mapExtApis != null) {
            mapExtApis.clear();
        }
    }

    public Map<String, Class<? extends BaseExtApiModule>> getExtApis() {
        // Returns the live map, so registrations made later show up in it and changes to it affect
        // the registry.
        return mapExtApis;
    }
}
