/*
 * Turns ModuleConfigLoader's name-based tables (modules, services, route interceptors, events,
 * page routes, pipelines and pipeline dependencies) into maps of loaded Class objects. Each table
 * is built on its getter's first call, under double-checked locking with one volatile flag per
 * table, so the loader is read and the names are resolved once per table. Names the class loader
 * cannot resolve are logged and dropped, so a map may hold fewer entries than its source table.
 * The maps are static fields assigned in the private constructor, which the holder class runs on
 * the first getInstance call.
 */
package com.calverex.smart.framework.config;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleConfigClazzCache {

    /**
     * Static maps assigned only in the private constructor, which runs once through
     * InstanceHolder.
     */
    private static Map<String, Class<?>> moduleMap;
    private static Map<String, Class<?>> serviceMap;
    private static Map<String, Class<?>> routeInterceptorMap;
    private static Map<String, List<EventModuleModel>> eventMap;
    private static Map<String, RoutePageModel> pageRouteMap;
    private static Map<String, List<Class<?>>> pipeLineMap;
    private static Map<Class<?>, List<Class<?>>> pipeLineDeps;

    /**
     * Per-table flags, written after the map is filled. Because they are volatile, a thread that
     * reads true also sees the filled map.
     */
    private volatile boolean isRouteInterceptorMapInit;
    private volatile boolean isPageRouteMapInit;
    private volatile boolean isEventMapInit;
    private volatile boolean isModuleMapInit;
    private volatile boolean isServiceMapInit;
    private volatile boolean isPipeLineMapInit;
    private volatile boolean isPipeLineDepMapInit;

    /**
     * The JVM initializes this nested class on first access, giving a lazy singleton that is
     * created once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ModuleConfigClazzCache INSTANCE
                = new ModuleConfigClazzCache();
    }

    public static ModuleConfigClazzCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The capacities are only initial sizing hints; the maps grow as needed.
     */
    private ModuleConfigClazzCache() {
        moduleMap = new HashMap<>(200);
        serviceMap = new HashMap<>(200);
        routeInterceptorMap = new HashMap<>(100);
        eventMap = new HashMap<>(40);
        pageRouteMap = new HashMap<>(60);
        pipeLineMap = new HashMap<>(80);
        pipeLineDeps = new HashMap<>(60);
    }

    /**
     * The flag is set only after initModuleMap returns. If it throws, the flag stays false and the
     * next call runs the init again; the getters below follow the same pattern.
     */
    public Map<String, Class<?>> getModuleMap(){
        if(!isModuleMapInit){
            synchronized (this){
                if(!isModuleMapInit){
                    initModuleMap();
                    isModuleMapInit = true;
                }
            }
        }
        return moduleMap;
    }

    public Map<String, Class<?>> getServiceMap(){
        if(!isServiceMapInit){
            synchronized (this){
                if(!isServiceMapInit){
                    initServiceMap();
                    isServiceMapInit = true;
                }
            }
        }
        return serviceMap;
    }

    public Map<String, Class<?>> getRouteInterceptorMap(){
        if(!isRouteInterceptorMapInit){
            synchronized (this){
                if(!isRouteInterceptorMapInit){
                    initRouteInterceptMap();
                    isRouteInterceptorMapInit = true;
                }
            }
        }
        return routeInterceptorMap;
    }

    public Map<String, List<EventModuleModel>> getEventMap() {
        if (!isEventMapInit) {
            synchronized (this){
                if (!isEventMapInit) {
                    initEventMap();
                    isEventMapInit = true;
                }
            }
        }
        return eventMap;
    }

    public Map<String, RoutePageModel> getPageRouteMap() {
        if (!isPageRouteMapInit) {
            synchronized (this){
                if (!isPageRouteMapInit) {
                    initPageRouteMap();
                    isPageRouteMapInit = true;
                }
            }
        }
        return pageRouteMap;
    }

    public Map<String, List<Class<?>>> getPipeLineMap() {
        if (!isPipeLineMapInit) {
            synchronized (this){
                if (!isPipeLineMapInit) {
                    initPipelineMap();
                    isPipeLineMapInit = true;
                }
            }
        }
        return pipeLineMap;
    }

    public Map<Class<?>, List<Class<?>>> getPipeLineDep() {
        if (!isPipeLineDepMapInit) {
            synchronized (this){
                if (!isPipeLineDepMapInit) {
                    initPipelineDepMap();
                    isPipeLineDepMapInit = true;
                }
            }
        }
        return pipeLineDeps;
    }

    /**
     * Inverts module-to-targets: each target listed under a module maps to that module's class. A
     * module whose class fails to load adds no targets. Each entry needs a non-null target list.
     */
    public void initModuleMap() {
        for (Map.Entry<String, List<String>> entry : ModuleConfigLoader.getInstance().getModuleApps().entrySet()) {
            Class<?> clazz = load(entry.getKey());
            for (String target : entry.getValue()) {
                if (clazz != null) {
                    moduleMap.put(target, clazz);
                }
            }
        }
    }

    /**
     * Keeps each service key and replaces its class name with the loaded class.
     */
    public void initServiceMap() {
        for (Map.Entry<String, String> entry : ModuleConfigLoader.getInstance().getServiceMap().entrySet()) {
            Class<?> clazz = load(entry.getValue());
            if (clazz != null) {
                serviceMap.put(entry.getKey(), clazz);
            }
        }
    }

    /**
     * Uses the same inversion as the module map: each listed target maps to its interceptor's
     * class.
     */
    public void initRouteInterceptMap() {
        for (Map.Entry<String, List<String>> entry : ModuleConfigLoader.getInstance().getRouteInterceptors().entrySet()) {
            Class<?> clazz = load(entry.getKey());
            for (String target : entry.getValue()) {
                if (clazz != null) {
                    routeInterceptorMap.put(target, clazz);
                }
            }
        }
    }

    /**
     * Every event key gets a list, which is empty if none of its classes load. Each model keeps
     * the configured thread value beside the class.
     */
    public void initEventMap() {
        for (Map.Entry<String, List<EventModule>> entry : ModuleConfigLoader.getInstance().getEventMap().entrySet()) {
            List<EventModuleModel> models = new ArrayList<>();
            for (EventModule module : entry.getValue()) {
                Class<?> clazz = load(module.name);
                if (clazz != null) {
                    models.add(new EventModuleModel(clazz, module.thread));
                }
            }
            eventMap.put(entry.getKey(), models);
        }
    }

    /**
     * Only the class name of each page route is used. An entry whose class fails to load is left
     * out entirely.
     */
    public void initPageRouteMap() {
        for (Map.Entry<String, PageRouteModel> entry : ModuleConfigLoader.getInstance().getPageRouteMap().entrySet()) {
            Class<?> clazz = load(entry.getValue().name);
            if (clazz != null) {
                pageRouteMap.put(entry.getKey(), new RoutePageModel(clazz));
            }
        }
    }

    /**
     * A pipeline keeps its key even when loadAll drops every class, leaving an empty list. The
     * order follows the source list.
     */
    public void initPipelineMap() {
        for (Map.Entry<String, List<String>> entry : ModuleConfigLoader.getInstance().getPipeLineMap().entrySet()) {
            pipeLineMap.put(entry.getKey(), loadAll(entry.getValue()));
        }
    }

    /**
     * Keyed by the loaded class. A key class that fails to load drops its whole entry, including
     * the dependencies.
     */
    public void initPipelineDepMap() {
        for (Map.Entry<String, List<String>> entry : ModuleConfigLoader.getInstance().getPipeLineDepsMap().entrySet()) {
            Class<?> clazz = load(entry.getKey());
            if (clazz != null) {
                pipeLineDeps.put(clazz, loadAll(entry.getValue()));
            }
        }
    }

    /**
     * The route table's class names; a class that is not in the app is left out with a log.
     */
    private static Class<?> load(String className) {
        // Catching Throwable also covers linkage errors such as NoClassDefFoundError, not only
        // ClassNotFoundException.
        try {
            return AppUtils.getClassLoader().loadClass(className);
        } catch (Throwable e) {
            LogUtil.w("ModuleConfigClazzCache", "route table class not found: " + className);
            return null;
        }
    }

    /**
     * Keeps the source order and skips unloadable names, so [A, Missing, B] yields [A, B].
     */
    private static List<Class<?>> loadAll(List<String> classNames) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames) {
            Class<?> clazz = load(name);
            if (clazz != null) {
                classes.add(clazz);
            }
        }
        return classes;
    }

    /**
     * The tables above are loaded from ModuleConfigLoader's route table, so the class cache is used.
     */
    public boolean useClassCache() {
        return true;
    }

}
