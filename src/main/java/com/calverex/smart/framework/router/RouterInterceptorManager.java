/*
 * Finds the RouterInterceptor for a target and lets it rewrite a UrlBuilder before dispatch. The
 * singleton reads the interceptor config once, at construction, into either clazzMap (a Class per
 * target, when the class cache is on) or targetInterceptorMap (a class name per target).
 * getInterceptorByTarget builds instances lazily and keeps them in the static interceptors map, so
 * each target gets one shared instance. routeByInterceptor returns the interceptor's result, or
 * the builder unchanged when no interceptor applies.
 */
package com.calverex.smart.framework.router;

import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AnonymizeUtil;
import com.calverex.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouterInterceptorManager {
    private static final String TAG = "RouterInterceptorManager";

    /**
     * Static instance cache keyed by target; it is checked first, so once construction succeeds an
     * interceptor is built only once per target.
     */
    static final HashMap<String, RouterInterceptor> interceptors = new HashMap<>();

    Map<String, Class<?>> clazzMap = new HashMap<>();

    /**
     * Inverted from the config: target to interceptor class name, so a class listed under several
     * targets gets a separate instance for each target.
     */
    Map<String, String> targetInterceptorMap = new HashMap<>();

    private static class InstanceHolder {
        private static final RouterInterceptorManager INSTANCE = new RouterInterceptorManager();
    }

    private RouterInterceptorManager() {
        initInterceptors();
    }

    public static RouterInterceptorManager getInstance() {
        return RouterInterceptorManager.InstanceHolder.INSTANCE;
    }

    public UrlBuilder routeByInterceptor(UrlBuilder urlBuilder) {

        // The anonymize check runs on every routed builder, before the interceptor lookup.
        AnonymizeUtil.anonymizeCheck(urlBuilder);

        RouterInterceptor interceptor = getInterceptorByTarget(urlBuilder.target);

        if (interceptor != null) {
            // The interceptor's returned builder replaces the input, so it can change the target
            // or params; whatever it returns, including null, is passed on unchanged.
            return interceptor.intercept(urlBuilder);
        }

        return urlBuilder;
    }


    private RouterInterceptor getInterceptorByTarget(String target) {
        // A null or empty target has no interceptor.
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        if (interceptors.containsKey(target)) {
            return interceptors.get(target);
        }
        if (!clazzMap.isEmpty() && clazzMap.containsKey(target)) {
                try {
                    // Class.newInstance needs an accessible no-arg constructor; failures are
                    // printed and the lookup falls through to the name map, which is empty when
                    // clazzMap was filled, so the result is null.
                    RouterInterceptor interceptor = (RouterInterceptor) clazzMap.get(target).newInstance();
                    interceptors.put(target, interceptor);
                    return interceptor;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
        }
        if (!targetInterceptorMap.isEmpty() && targetInterceptorMap.containsKey(target)) {
            try {
                // Loads the class by name through the app class loader on each miss until an
                // instance has been cached.
                RouterInterceptor interceptor= (RouterInterceptor) AppUtils.getClassLoader().loadClass(targetInterceptorMap.get(target)).newInstance();

                interceptors.put(target, interceptor);
                return interceptor;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * initialize interceptors from module config
     */
    private void initInterceptors() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            clazzMap.putAll(ModuleConfigClazzCache.getInstance().getRouteInterceptorMap());
        } else {
            // The config maps each interceptor class name to the list of targets it covers.
            Map<String, List<String>> interceptorClazzList = ModuleConfigLoader.getInstance().getRouteInterceptors();

            if (interceptorClazzList == null || interceptorClazzList.isEmpty()) {
                return;
            }
            for (Map.Entry<String, List<String>> entry : interceptorClazzList.entrySet()) {
                // A failing entry, such as a null target list, is logged and skipped, so the
                // remaining entries still load.
                try {
                    List<String> targets = entry.getValue();
                    for (String target : targets) {
                        targetInterceptorMap.put(target, entry.getKey());
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "get routeInterceptor failed: " + entry.getKey(), e);
                }
            }
        }
    }
}
