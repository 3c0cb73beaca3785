/*
 * Creates service instances lazily and caches them by interface name. Service classes come from
 * ModuleConfigClazzCache plus built-in entries for the redirect, scheme and page-route services.
 * findServiceByInterface first checks redirect registrations when redirect is enabled, then cached
 * instances, then instantiates the class by reflection, attaching the application and calling
 * onCreate before caching it. Memory and configuration callbacks are forwarded to every cached
 * instance.
 */
package com.calverex.smart.framework.service;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.router.PageRouteServiceImpl;
import com.calverex.smart.framework.router.SchemeServiceImpl2;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroServiceManagerImpl2 extends MicroServiceManager {

    private static final String TAG = "MicroServiceManager";
    private static volatile MicroServiceManager sMicroServiceManager;
    private Map<String, Class<?>> serviceClazzMap = new ConcurrentHashMap<>();
    private Map<String, MicroService> serviceInstanceMap = new ConcurrentHashMap<>();
    private Object serviceInstanceLock = new Object();
    private ServiceEventListener serviceEventListener;
    private boolean enableRedirect = false;

    private ComponentCallbacks2 componentCallbacks2 = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            Collection<MicroService> serviceCollections = serviceInstanceMap.values();
            for (MicroService microService : serviceCollections) {
                microService.onTrimMemory(level);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Collection<MicroService> serviceCollections = serviceInstanceMap.values();
            for (MicroService microService : serviceCollections) {
                microService.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void onLowMemory() {
            Collection<MicroService> serviceCollections = serviceInstanceMap.values();
            for (MicroService microService : serviceCollections) {
                microService.onLowMemory();
            }
        }
    };

    private MicroServiceManagerImpl2() {
        // The built-in puts below overwrite any configured class for those three interface names.
        serviceClazzMap = ModuleConfigClazzCache.getInstance().getServiceMap();
        redirectService = new RedirectServiceImpl();
        // The redirect service is cached up front without attachBaseContext or onCreate, so
        // lookups by its name never go through reflection.
        serviceInstanceMap.put(RedirectService.class.getName(), redirectService);
        serviceClazzMap.put(RedirectService.class.getName(), RedirectServiceImpl.class);
        serviceClazzMap.put(SchemeService.class.getName(), SchemeServiceImpl2.class);
        serviceClazzMap.put(PageRouteService.class.getName(), PageRouteServiceImpl.class);

        // Callbacks are registered only if the launcher is already created when the singleton is
        // built; otherwise cached services get no memory or configuration callbacks from this
        // manager.
        if (LauncherApplicationAgent.getInstance().isCreated()) {
            MicroContext.getApplication().registerComponentCallbacks(componentCallbacks2);
        }
    }

    /**
     * Double-checked locking on the volatile field, guarded by MicroServiceManager.class, builds
     * only one instance.
     */
    public static MicroServiceManager getInstance() {
        if (sMicroServiceManager == null) {
            synchronized (MicroServiceManager.class) {
                if (sMicroServiceManager == null) {
                    sMicroServiceManager = new MicroServiceManagerImpl2();
                }
            }
        }
        return sMicroServiceManager;
    }

    private RedirectService redirectService;

    @Override
    public void setEnableRedirect(boolean enable) {
        enableRedirect = enable;
    }

    @Override
    public void registerServiceEventListener(ServiceEventListener eventListener) {
        serviceEventListener = eventListener;
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String serviceName) {
        return findServiceByInterface(serviceName, true);
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String serviceName, boolean findRedirect) {
        return findServiceByInterface(serviceName, findRedirect, true);
    }

    public <T extends MicroService> T findServiceByInterface(String serviceName, boolean findRedirect, boolean notifyListener) {
        // While redirect is disabled, asking for RedirectService returns null even though an
        // instance is cached.
        if (TextUtils.equals(RedirectService.class.getName(), serviceName) && !enableRedirect) {
            return null;
        }

        // An explicitly registered service takes precedence over the regular instance only when
        // the caller asks for redirects and redirect is enabled.
        if (findRedirect && enableRedirect) {
            MicroService redirectService = this.redirectService.findService(serviceName);
            if (redirectService != null) {
                LogUtil.d(TAG, "redirectService " + serviceName + ", to " + redirectService.getClass().getName());
                return (T) redirectService;
            }
        }

        T service = (T) serviceInstanceMap.get(serviceName);
        if (service != null) {
            return service;
        }

        Class<?> clazz = serviceClazzMap.get(serviceName);
        if (clazz == null) {
            LogUtil.e(TAG, "no service found:" + serviceName);
            if (notifyListener) {
                if (serviceEventListener != null) {
                    serviceEventListener.onFaild(serviceName);
                }
            }
            return null;
        }

        try {
            // Locking on the class plus the second map check means concurrent first lookups of one
            // name create a single instance; names mapped to the same class share this lock.
            synchronized (clazz) {
                service = (T) serviceInstanceMap.get(serviceName);
                if (service != null) {
                    return service;
                }
                // The class needs an accessible no-argument constructor; otherwise the exception
                // path below returns null.
                service = (T) serviceClazzMap.get(serviceName).newInstance();
                service.attachBaseContext(MicroContext.getApplication());
                service.onCreate();
                serviceInstanceMap.put(serviceName, service);
            }
        } catch (Exception e) {
            // If attachBaseContext or onCreate throws, the created instance is discarded and null
            // is returned, so the next lookup creates a new one.
            service = null;
            if (notifyListener) {
                if (serviceEventListener != null) {
                    serviceEventListener.onFaild(serviceName);
                }
            }
            LogUtil.e(TAG, "new service failed: " + serviceName, e);
        }
        return service;
    }
}
