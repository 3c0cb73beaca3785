package com.calverex.smart.framework.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide lookup tables for modules, services, route interceptors, events, page routes and
 * pipelines. Each table is filled on first access.
 */
public class ModuleConfigClazzCache {

    /**
     * These are static, but the private constructor runs only once through the holder, so each map
     * is allocated once.
     */
    private static Map<String, Class<?>> moduleMap;
    private static Map<String, Class<?>> serviceMap;
    private static Map<String, Class<?>> routeInterceptorMap;
    private static Map<String, List<EventModuleModel>> eventMap;
    private static Map<String, RoutePageModel> pageRouteMap;
    private static Map<String, List<Class<?>>> pipeLineMap;
    private static Map<Class<?>, List<Class<?>>> pipeLineDeps;

    private boolean isRouteInterceptorMapInit;
    private boolean isPageRouteMapInit;
    private boolean isEventMapInit;
    private volatile boolean isModuleMapInit;
    private volatile boolean isServiceMapInit;
    private volatile boolean isPipeLineMapInit;
    private boolean isPipeLineDepMapInit;

    /**
     * The JVM initializes INSTANCE on the first getInstance call and does so thread-safely.
     */
    private static final class InstanceHolder {
        private static final ModuleConfigClazzCache INSTANCE
                = new ModuleConfigClazzCache();
    }

    public static ModuleConfigClazzCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Capacities are sizing hints only. The maps grow past them.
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

    public Map<String, Class<?>> getModuleMap(){
        // The volatile flag is set only after init fills the map. A thread that reads true
        // therefore sees the filled map, and init runs once.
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
            initRouteInterceptMap();
            isRouteInterceptorMapInit = true;
        }
        return routeInterceptorMap;
    }

    public Map<String, List<EventModuleModel>> getEventMap() {
        if (!isEventMapInit) {
            initEventMap();
            isEventMapInit = true;
        }
        return eventMap;
    }

    public Map<String, RoutePageModel> getPageRouteMap() {
        if (!isPageRouteMapInit) {
            initPageRouteMap();
            isPageRouteMapInit = true;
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
            initPipelineDepMap();
            isPipeLineDepMapInit = true;
        }
        return pipeLineDeps;
    }

    public void initModuleMap() {
    }

    public void initServiceMap() {
    }

    public void initRouteInterceptMap() {
    }

    public void initEventMap() {
    }

    public void initPageRouteMap() {
    }

    public void initPipelineMap() {
    }

    public void initPipelineDepMap() {
    }

    /**
     * As shown this returns false, so ModuleAppManager builds its tables from ModuleConfigLoader.
     */
    public boolean useClassCache() {
        return false;
    }

}
