/*
 * Starts the business bundles at app launch and passes login, logout, routing and service
 * registration on to ThingWrapper. init sets up image loading, the home SDK, the wrapper with the
 * caller's listeners, and the theme, in that order. It then records the base and RN versions for
 * the network layer, starts the Optimus SDK and takes the router scheme from manifest meta-data.
 * Last, it adds a one-time activity callback for the large-screen helper. onLogin and onLogout are
 * meant to be called after the matching success.
 */
package com.calverex.smart.bizbundle.initializer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.home.sdk.OptimusManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.lang.reflect.Method;

public class BizBundleInitializer {

    public static void init(Application app,
                            RouteEventListener routeEventListener,
                            ServiceEventListener serviceEventListener) {
        FrescoManager.initFresco(app);
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, routeEventListener, serviceEventListener);
        //init theme
        ThingThemeInitializer.INSTANCE.init(app);
        //init netWork
        try {
            ThingSmartNetWork.mAppVersion = new OptimusManager().version();
            ThingSmartNetWork.addCommonParams("bizBaseVersion", ThingSmartNetWork.mAppVersion);
            // RNAPIUtil is reached by reflection, so a missing class or a failing call lands in
            // the catch and leaves mAppRNVersion unset. Any base version already stored above is
            // kept.
            String rnApiUtilApp = (String) Class.forName("com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil").getMethod("getAPPRNVersion").invoke(null);
            ThingSmartNetWork.mAppRNVersion = rnApiUtilApp;
            Log.e("BizBundleInitializer", "RNAPIUtil.getAPPRNVersion " + rnApiUtilApp);
        } catch (Exception e) {
            Log.e("BizBundleInitializer", "RNAPIUtil.getAPPRNVersion failed "+ e.getMessage());
        }
        ThingOptimusSdk.init(app);
        // The scheme is read from the APP_SCHEME_NAME meta-data entry, and the router is changed
        // only when that entry exists.
        if (BizBundleInitializer.getAppScheme(app) != null){
            UrlRouter.setScheme(BizBundleInitializer.getAppScheme(app));
        }
        initLargeScreen(app);
    }

    private static void initLargeScreen(Application app) {
        // The callback runs on activity creation. After LargeScreen.modeChanged succeeds with that
        // activity, it unregisters itself. If the reflection fails, it stays registered and tries
        // again on each later activity.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                try {
                    Class cls = Class.forName("com.calverex.basic.split.LargeScreen");
                    Object instance = cls.getField("INSTANCE").get(null);
                    Method method = cls.getMethod("modeChanged", Context.class);
                    method.invoke(instance, activity);
                    app.unregisterActivityLifecycleCallbacks(this);
                } catch (Exception e) {
                    Log.e("BizBundleInitializer", "initLargeScreen failed " + e.getMessage());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Returns null when the package lookup fails, when the manifest has no meta-data, or when
     * APP_SCHEME_NAME is absent.
     */
    private static String getAppScheme(Application app){
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // apps without any manifest meta-data have no bundle here
            if (appInfo.metaData == null) {
                return null;
            }
            return appInfo.metaData.getString("APP_SCHEME_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * on login success, you need to call this method
     */
    public static void onLogin() {
        // ThingWrapper is told first, then the pipeline scenario named by the login type's class
        // name starts.
        ThingWrapper.onLogin();
        PipeLineManager.startApplicationScenarioPipeLine("com.calverex.smart.commonbiz.api.login.LoginPipelineScenarioType");
    }

    /**
     * on logout success, you need to call this method
     */
    public static void onLogout(Context context) {
        // Same order as onLogin, using the logout scenario type.
        ThingWrapper.onLogout(context);
        PipeLineManager.startApplicationScenarioPipeLine("com.calverex.smart.commonbiz.api.login.LogoutPipelineScenarioType");
    }

    /**
     * you can use this method to register your custom page redirecting path. When redirect service
     * trigger, it will dump to your target page
     */
    public static void registerRouter(RedirectService.UrlInterceptor interceptor) {
        ThingWrapper.registerRouter(interceptor);
    }

    /**
     * you can use this method to register our own microService more specifically, eg. HttpService
     */
    public static <T extends MicroService, K extends T> void registerService(Class<T> clazz, K serviceImpl) {
        // K extends T lets an implementation instance be registered under its interface or base
        // class.
        ThingWrapper.registerService(clazz, serviceImpl);
    }

}
