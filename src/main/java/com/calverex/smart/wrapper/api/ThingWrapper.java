package com.calverex.smart.wrapper.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.mmkv.MMKV;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.core.ThingUtilsCore;

/**
 * Starts the framework for the host app: the application agent, service redirection (so the host
 * can register its own services and url interceptor), and the failure listeners; tells the bundles
 * of login and logout through the "global_user_event" event. The first init of the process runs the
 * bundles' application pipelines, and the splash pipelines once the first page is created.
 */
public class ThingWrapper {

    public static final String EVENT_GLOBAL_USER = "global_user_event";

    private static boolean pipelinesStarted;

    public static void init(Application app, RouteEventListener routeEventListener, ServiceEventListener serviceEventListener) {
        SmartInitializer.init(app);
        // the app-wide context that utilities read (ThingAppConfig.getApplication)
        ThingAppConfig.init(app, "thing", false);
        // the utils core's application (pad checks, the scene pages), unless AppInitializer gave it
        if (ThingUtilsCore.getApplication() == null) {
            ThingUtilsCore.init(app, "thing", false, null, null, null);
        }
        // the page stack the push centre and dialogs read the page in front from
        ActivityStackUtil.register(app);
        SmartInitializer.setEnableServiceRedirect(true);
        MicroServiceManager.getInstance().registerServiceEventListener(serviceEventListener);
        if (routeEventListener != null) {
            UrlRouter.registerRouteEventListener(routeEventListener);
        }
        if (!pipelinesStarted) {
            pipelinesStarted = true;
            // the pipelines' stores
            MMKV.initialize(app);
            SmartInitializer.startAppCreatePipeline();
            LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(new LauncherApplicationAgent.CrossActivityLifecycleCallback() {
                @Override
                public void onCreated(Activity activity) {
                    LauncherApplicationAgent.getInstance().unregisterCrossActivityLifecycleCallback(this);
                    SmartInitializer.startSplashCreatePipeline();
                }

                @Override
                public void onStarted(Activity activity) {
                }

                @Override
                public void onStopped(Activity activity) {
                }

                @Override
                public void onDestroyed(Activity activity) {
                }
            });
        }
    }

    public static void onLogin() {
        sendUserEvent(true);
    }

    public static void onLogout(Context context) {
        sendUserEvent(false);
    }

    private static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        UrlRouter.sendEvent(EVENT_GLOBAL_USER, bundle);
    }

    public static void registerRouter(RedirectService.UrlInterceptor interceptor) {
        RedirectService redirectService = redirectService();
        if (redirectService != null) {
            redirectService.registerUrlInterceptor(interceptor);
        }
    }

    public static <T extends MicroService, K extends T> void registerService(Class<T> clazz, K serviceImpl) {
        RedirectService redirectService = redirectService();
        if (redirectService != null) {
            serviceImpl.attachBaseContext(MicroContext.getApplication());
            redirectService.registerService(clazz.getName(), serviceImpl);
        }
    }

    private static RedirectService redirectService() {
        return MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
    }
}
