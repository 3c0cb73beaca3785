/*
 * Resolves a target string to a ModuleApp instance by finding the module class registered for that
 * target, creating it reflectively and caching the result; it also hands out the event-to-module
 * lists. The singleton's constructor fills its tables once. When useClassCache is true, they come
 * from ModuleConfigClazzCache's loaded classes. Otherwise they come from ModuleConfigLoader's
 * class-name lists, inverted into a target-to-name map. Instances live in two LRU caches of 20
 * entries each, so an evicted module is constructed anew on its next lookup.
 */
package com.calverex.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.framework.config.EventModuleModel;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleAppManager {

    private static final String TAG = "ModuleAppManager";
    private volatile static ModuleAppManager sAppManager;

    /**
     * Target to module class. When the class cache is used, this field is replaced by the very map
     * object that ModuleConfigClazzCache holds.
     */
    private Map<String, Class<?>> moduleClazzMap;

    /**
     * Target to module class name, built by inverting the loader's module-to-targets lists. It
     * stays empty when the class cache is used.
     */
    private Map<String, String> moduleMap;

    /**
     * Instances keyed by class or by class name, each cache capped at 20; an evicted entry is
     * rebuilt by newInstance on the next lookup.
     */
    private LruCache<Class<?>, ModuleApp> moduleClazzApps = new LruCache<>(20);
    private LruCache<String, ModuleApp> moduleApps = new LruCache<>(20);

    /**
     * Only one of these two event maps is assigned, depending on useClassCache. The other stays
     * null, which the getters treat as having no events.
     */
    private Map<String, List<EventModuleModel>> eventClazzMap;
    private Map<String, List<EventModule>> eventMap;

    private ModuleAppManager() {
        moduleClazzMap = new HashMap<>();
        moduleMap = new HashMap<>();
        if(ModuleConfigClazzCache.getInstance().useClassCache()){
            moduleClazzMap = ModuleConfigClazzCache.getInstance().getModuleMap();
            eventClazzMap = ModuleConfigClazzCache.getInstance().getEventMap();
        } else {
            Map<String, List<String>> modulesMap = ModuleConfigLoader.getInstance().getModuleApps();
            if (modulesMap != null) {
                Set<Map.Entry<String, List<String>>> entrySet = modulesMap.entrySet();
                for (Map.Entry<String, List<String>> entry : entrySet) {
                    List<String> targets = entry.getValue();
                    String app = entry.getKey();
                    // A module with no target list contributes no targets.
                    if (targets == null) {
                        continue;
                    }
                    // If two modules list the same target, the one iterated later overwrites the
                    // earlier mapping.
                    for (String target : targets) {
                        moduleMap.put(target, app);
                    }
                }
            }
            eventMap = ModuleConfigLoader.getInstance().getEventMap();
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully constructed manager visible to
     * threads that skip the lock.
     */
    public static ModuleAppManager getInstance() {
        if (sAppManager == null) {
            synchronized (ModuleAppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }

    public ModuleApp getModuleAppByTarget(String target) {
        // The class map is tried first. A target missing there falls through to the name map,
        // which is empty in class-cache mode, so the result is null.
        if (ModuleConfigClazzCache.getInstance().useClassCache() && moduleClazzMap.containsKey(target)) {
            Class<?> moduleClass = moduleClazzMap.get(target);
            // A target mapped to a null class counts as unknown.
            if (moduleClass == null) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }
            return getModuleAppByClazz(moduleClass);
        }
        if (moduleMap.containsKey(target)) {
            String moduleClass = moduleMap.get(target);
            if (TextUtils.isEmpty(moduleClass)) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }
            return getModuleAppByClass(moduleClass);
        }

        return null;
    }

    /**
     * Returns the cached instance, or creates one through the accessible no-argument constructor.
     * Any failure, including a ClassCastException for a class that is not a ModuleApp, is logged
     * and yields null. Failures are not cached, so later calls try again.
     */
    public ModuleApp getModuleAppByClazz(Class<?> moduleClazz) {
        ModuleApp ret = moduleClazzApps.get(moduleClazz);
        if (ret != null) {
            return ret;
        }
        try {
            ModuleApp moduleApp = (ModuleApp) moduleClazz.newInstance();
            moduleClazzApps.put(moduleClazz, moduleApp);
            return moduleApp;
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + moduleClazz, e);
            return null;
        }
    }

    @Deprecated
    public ModuleApp getModuleAppByClass(String clazz) {

        if (TextUtils.isEmpty(clazz)) {
            return null;
        }
        if (!ModuleConfigClazzCache.getInstance().useClassCache()) {
            ModuleApp ret = moduleApps.get(clazz);
            if (ret != null) {
                return ret;
            }
            try {
                ClassLoader classLoader = AppUtils.getClassLoader();
                Class<?> cur = classLoader.loadClass(clazz);
                ModuleApp moduleApp = (ModuleApp) cur.newInstance();
                moduleApps.put(clazz, moduleApp);
                return moduleApp;
            } catch (Exception e) {
                LogUtil.w(TAG, "get module failed: " + clazz, e);
                return null;
            }
        } else {
            // In class-cache mode, scans every target entry for a class with this name and returns
            // a fresh instance, which is stored in neither cache. If construction fails, the scan
            // continues and may retry the same class under another target.
            Set<Map.Entry<String, Class<?>>> entries = moduleClazzMap.entrySet();
            for (Map.Entry<String, Class<?>> entry : entries) {
                if (entry.getValue().getName().equals(clazz)) {
                    try {
                        return (ModuleApp) entry.getValue().newInstance();
                    } catch (Exception e) {
                        LogUtil.w(TAG, "get module failed: " + clazz, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null name or when no event classes are loaded; otherwise returns the
     * stored list, or null for an unknown event.
     */
    public List<EventModuleModel> getEventClazzApps(String eventName) {
        if (eventName == null || eventClazzMap == null || eventClazzMap.isEmpty()) {
            return null;
        }
        return eventClazzMap.get(eventName);
    }

    public List<EventModule> getEventApps(String eventName) {
        if (eventName == null || eventMap == null) {
            return null;
        }
        return eventMap.get(eventName);
    }

    /**
     * Prefers the class map when it holds the target, and then returns null if the class is null
     * without consulting the name map. Otherwise it falls back to the name map.
     */
    public String getModuleClassByTarget(String target) {
        if (moduleClazzMap != null && !moduleClazzMap.isEmpty() && moduleClazzMap.containsKey(target)) {
            Class className = moduleClazzMap.get(target);
            if (className != null) return className.getName();
        } else if (moduleMap != null && !moduleMap.isEmpty()) {
            return moduleMap.get(target);
        }

        return null;
    }
}
