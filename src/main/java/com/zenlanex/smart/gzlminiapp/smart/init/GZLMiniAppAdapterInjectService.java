/*
 * Builds the mini app configuration by giving each adapter slot a new adapter instance, and
 * attaches a listener to the RouterAdapter that handles five kinds of routing calls. Three of
 * these routes go to router classes that are created directly. The IDE add route and the
 * debug-entrance route are resolved by class name through reflection in routeInvoke. Every
 * listener callback first checks MiniAppConfig.config and does nothing while it is null.
 */
package com.zenlanex.smart.gzlminiapp.smart.init;

import android.content.Context;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils;
import com.zenlanex.smart.gzlminiapp.miniapp.router.GZLAddMiniAppRouter;
import com.zenlanex.smart.gzlminiapp.miniapp.router.GZLMiniAppRouter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.DeviceCoreAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.DomainServiceAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.EnvSettingAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.EventLogReportAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.MMKVAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.MarketingBoothAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.NetworkAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.NetworkHighWayAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.RouterAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.ThemeAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.ToolsAdapter;
import com.zenlanex.smart.gzlminiapp.smart.adapter.UserAdapter;
import com.zenlanex.smart.gzlminiapp.smart_api.AbsMiniAppConfigInjectService;
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRouterListener;
import com.zenlanex.smart.gzlminiapp.widget.router.GodzillaMiniWidgetRouter;

import java.lang.reflect.Method;

public class GZLMiniAppAdapterInjectService extends AbsMiniAppConfigInjectService {

    @Override
    public MiniAppConfig injectAdapterConfig() {
        // The listener is attached before the adapter goes into the builder, so the instance
        // stored in the config already carries it.
        RouterAdapter routerAdapter = new RouterAdapter();
        addOnRouterListener(routerAdapter);
        return new MiniAppConfig.Builder()
                .setDeviceCoreAdapter(new DeviceCoreAdapter())
                .setDomainServiceAdapter(new DomainServiceAdapter())
                .setIEnvAdapter(new EnvSettingAdapter())
                .setEventLogReportAdapter(new EventLogReportAdapter())
                .setMarketingBoothAdapter(new MarketingBoothAdapter())
                .setMMKVAdapter(new MMKVAdapter())
                .setNetworkAdapter(new NetworkAdapter())
                .setNetworkHighwayAdapter(new NetworkHighWayAdapter())
                .setRouterAdapter(routerAdapter)
                .setThemeAdapter(new ThemeAdapter())
                .setToolsAdapter(new ToolsAdapter())
                .setUserAdapter(new UserAdapter())
                .build();
    }

    /**
     * Registers a single anonymous listener whose callbacks each create a new router for every
     * call, so no router instance is kept between calls.
     */
    private static void addOnRouterListener(RouterAdapter routerAdapter) {
        routerAdapter.addOnRouterListener(new OnRouterListener() {

            @Override
            public void onMiniAppRouter(Context ctx, String path, Bundle bundle, Integer flags) {
                // While no config has been set, routing is dropped without any message, so calls
                // that arrive before the config exists are lost rather than queued.
                if (MiniAppConfig.config == null) {
                    return;
                }
                new GZLMiniAppRouter().route(ctx, path, bundle, flags);
            }

            @Override
            public void onAddMiniAppRouter(Context ctx, String path, Bundle bundle, Integer flags) {
                if (MiniAppConfig.config == null) {
                    return;
                }
                new GZLAddMiniAppRouter().route(ctx, path, bundle, flags);
            }
            @Override
            public void onAddIDEMiniAppRouter(Context ctx, String path, Bundle bundle, Integer flags) {
                if (MiniAppConfig.config == null) {
                    return;
                }
                // The IDE router is looked up by its fully qualified name at runtime, so this
                // class holds no compile-time reference to it.
                routeInvoke(ctx, path, bundle, flags, "com.zenlanex.smart.gzlminiapp.ide.router.GZLAddIdeMiniAppRouter");
            }

            @Override
            public void onMiniWidgetRouter(Context ctx, String path, Bundle bundle, Integer flags) {
                if (MiniAppConfig.config == null) {
                    return;
                }
                new GodzillaMiniWidgetRouter().route(ctx, path, bundle, flags);
            }

            @Override
            public void onMiniAppDebugEntranceRouter(Context ctx, String path, Bundle bundle, Integer flags) {
                if (MiniAppConfig.config == null) {
                    return;
                }
                routeInvoke(ctx, path, bundle, flags, "com.zenlanex.smart.gzlminiapp.ide.router.GZLDebugSettingRouter");
            }
        });
    }

    /**
     * Loads ClassFullName, then for every public method named route creates a new instance with
     * the no-argument constructor and invokes that method with the four routing arguments. Any
     * failure is caught, printed and shown to the user as a toast holding the exception text.
     * Failures include the class not being present, no public no-argument constructor, or a route
     * method that does not accept these four values.
     */
    private static void routeInvoke(Context ctx, String path, Bundle bundle, Integer flags,String ClassFullName) {
        Method[] methods = null;
        try {
            Class<?> ideRouterClass = Class.forName(ClassFullName);
            methods = ideRouterClass.getMethods();
            for (Method method : methods) {
                // Methods are matched by name only, so each public overload named route is tried.
                // An overload with a different parameter list makes invoke throw, which ends the
                // loop through the catch below.
                if (method.getName().equals("route")) {
                    Object object = ideRouterClass.newInstance();
                    method.invoke(object, ctx, path, bundle, flags);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(e.toString());
        }
    }

}
