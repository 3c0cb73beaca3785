/*
 * Routes a mini app's extension API calls to module classes registered in a global registry. The
 * first call for an API name creates one instance of its module and caches it. canIUseExtApi
 * consults only the registry, while both invoke paths go through the cache and report a "module
 * not found" fail result when no module can be obtained. Resume, pause and destroy are forwarded
 * to every cached module, and destroy then empties the cache, so the next call builds fresh
 * instances.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppExtApiService;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.ExtApiResult;
import com.zenlanex.smart.gzlminiapp.core.extapi.BaseExtApiModule;
import com.zenlanex.smart.gzlminiapp.core.extapi.GodzillaExtApiManager;
import com.calverex.android.universal.base.TUNIContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiniAppExtApiServiceImpl extends AbsMiniAppExtApiService {
    /**
     * Module instances keyed by API name, filled lazily by getModuleImpl and emptied in
     * onMiniAppDestroy; as a ConcurrentHashMap its iterators do not throw
     * ConcurrentModificationException if a module is added during a lifecycle loop.
     */
    private final Map<String, BaseExtApiModule> mapExtApiImps = new ConcurrentHashMap<>();

    /**
     * Returns null both when the registry map itself is null and when no class is registered under
     * the name.
     */
    private Class<? extends BaseExtApiModule> getModuleClass(String apiName) {
        Map<String, Class<? extends BaseExtApiModule>> mapModules = GodzillaExtApiManager.getInstance().getExtApis();
        if (mapModules != null) {
            return mapModules.get(apiName);
        }
        return null;
    }

    @Nullable
    private BaseExtApiModule getModuleImpl(String apiName) {
        BaseExtApiModule baseExtApiModule;
        // A cache hit returns the same instance, so a module keeps its state between calls until
        // destroy.
        if ((baseExtApiModule = mapExtApiImps.get(apiName)) != null) {
            return baseExtApiModule;
        }
        Class<? extends BaseExtApiModule> moduleClass = getModuleClass(apiName);
        if (moduleClass != null) {
            try {
                // The module class needs an accessible no-argument constructor; if construction
                // fails the stack trace is printed, nothing is cached and null is returned, which
                // callers report as module not found.
                baseExtApiModule = moduleClass.newInstance();
                mapExtApiImps.put(apiName, baseExtApiModule);
                return baseExtApiModule;
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean canIUseExtApi(String apiName) {
        // True as soon as a class is registered, even if constructing it would later fail in
        // getModuleImpl.
        return getModuleClass(apiName) != null;
    }

    @Override
    public void invokeExtApi(TUNIContext uniContext, String apiName, Map<String, Object> params, IGZLResultCallback<ExtApiResult> callback) {
        BaseExtApiModule module = getModuleImpl(apiName);
        if (module != null) {
            module.invoke(params, callback);
        } else {
            // With no module and a null callback the call ends without any report.
            if (callback != null) {
                callback.callback(ExtApiResult.newFailResult("tyMiniAppExtApiModuleNotFound", null));
            }
        }
    }

    @Override
    public ExtApiResult invokeExtApiSync(TUNIContext uniContext, String apiName, Map<String, Object> params) {
        BaseExtApiModule module = getModuleImpl(apiName);
        if (module == null) return ExtApiResult.newFailResult("tyMiniAppExtApiModuleNotFound", null);
        return module.invokeSync(params);
    }

    @Override
    public void onMiniAppResume() {
        for (Map.Entry<String, BaseExtApiModule> entry : mapExtApiImps.entrySet()) {
            if (entry != null) {
                BaseExtApiModule baseExtApiModule = entry.getValue();
                if (baseExtApiModule != null) {
                    baseExtApiModule.onMiniAppResume();
                }
            }
        }
    }

    @Override
    public void onMiniAppPause() {
        for (Map.Entry<String, BaseExtApiModule> entry : mapExtApiImps.entrySet()) {
            if (entry != null) {
                BaseExtApiModule baseExtApiModule = entry.getValue();
                if (baseExtApiModule != null) {
                    baseExtApiModule.onMiniAppPause();
                }
            }
        }
    }

    @Override
    public void onMiniAppDestroy() {
        // The base class teardown runs before any module receives onMiniAppDestroy.
        super.onDestroy();
        for (Map.Entry<String, BaseExtApiModule> entry : mapExtApiImps.entrySet()) {
            if (entry != null) {
                BaseExtApiModule baseExtApiModule = entry.getValue();
                if (baseExtApiModule != null) {
                    baseExtApiModule.onMiniAppDestroy();
                }
            }
        }
        // Clearing after the loop means later invokes construct new modules instead of reusing
        // destroyed ones.
        mapExtApiImps.clear();
    }
}
