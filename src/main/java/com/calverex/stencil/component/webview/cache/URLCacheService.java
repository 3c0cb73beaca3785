package com.calverex.stencil.component.webview.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The url cache in use, its security check and the listeners of cache requests.
 */
public class URLCacheService {
    /**
     * Only one cache and one security handler are held; registering again replaces the earlier
     * one.
     */
    private static URLCacheInterface urlCache;
    private static URLCacheSecurityHandler securityHandler;
    /**
     * Copy-on-write, so callers can iterate over the listeners while others register. The getter
     * returns this live list itself, duplicates are kept, and no listener is ever removed.
     */
    private static final List<URLCacheProcessEventHandler> EVENT_CALLBACKS = new CopyOnWriteArrayList<>();

    public static void registerURLCacheRuleHandler(URLCacheInterface cache) {
        urlCache = cache;
    }

    public static URLCacheInterface getURLCache() {
        return urlCache;
    }

    public static void registerURLCacheSecurityHandler(URLCacheSecurityHandler handler) {
        securityHandler = handler;
    }

    public static URLCacheSecurityHandler getURLCacheSecurityHandler() {
        return securityHandler;
    }

    public static void registerEventCallback(URLCacheProcessEventHandler handler) {
        EVENT_CALLBACKS.add(handler);
    }

    public static List<URLCacheProcessEventHandler> getEventCallbacks() {
        return EVENT_CALLBACKS;
    }
}
