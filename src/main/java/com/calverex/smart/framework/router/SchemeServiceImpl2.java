/*
 * Routes URL strings to web pages, module apps or registered page paths, and dispatches named
 * events to the module apps that subscribe to them. execute(Context, String, Bundle, int) sends
 * http, https and file URLs straight to the H5Service. For any other supported scheme it takes the
 * host as the target, merges the query parameters with the caller's bundle and hands the result to
 * execute(UrlBuilder). That method lets a RedirectService stop or rewrite the request, passes it
 * through the interceptor manager, and go() delivers it. The registered RouteEventListener
 * receives onFaild with a numeric code where routing stops for a failure.
 */
package com.calverex.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.framework.config.EventModuleModel;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl2 extends SchemeService {

    private static final String TAG = "SchemeServiceImpl";

    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    private static final String SUPPORT_SCHEME = "thingSmart";

    /**
     * Starts as the built-in scheme; setScheme replaces it, but isSchemeSupport keeps accepting
     * the built-in scheme regardless.
     */
    private String appScheme = SUPPORT_SCHEME;

    private RouteEventListener routeEventListener;

    /**
     * Bound to the main looper, so sendEvent can move handlers that must not run on a background
     * thread back onto the main thread.
     */
    private Handler handler;

    public SchemeServiceImpl2() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setScheme(String scheme) {
        appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Three accepted forms are checked, all case-insensitive: the built-in constant, the
        // configured appScheme and the legacy scheme; null or empty input is rejected first.
        return SUPPORT_SCHEME.equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme) || isOldSchemeSupport(scheme);
    }

    // Compares the scheme, case-insensitively, against a legacy scheme given as character codes
    private boolean isOldSchemeSupport(String scheme) {
        // The length check keeps every charAt in the loop in bounds, so only nine-character
        // schemes can reach the comparison.
        if (scheme.length() != 9) {
            return false;
        }
        int[] urlChars = {116, 117, 121, 97, 115, 109, 97, 114, 116};
        // Lowercasing first makes upper-case input compare the same as its lowercase form.
        String routerScheme = scheme.toLowerCase();
        for (int i = 0; i < 9; i++) {
            int ch = routerScheme.charAt(i);
            System.out.println(ch);
            if (ch != urlChars[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        // A null or empty url fails with code 1 before parsing, and the listener gets a builder
        // with an empty target.
        if (TextUtils.isEmpty(url)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1,
                        new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "invalid url: " + url);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            LogUtil.d(TAG, "go web url");
            H5Service service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(
                    H5Service.class.getName());
            if (service != null) {
                // Web URLs bypass the target, redirect and interceptor steps entirely, and
                // requestCode is not passed on.
                service.execute(context, url, bundle);
            } else {
                if (routeEventListener != null) {
                    routeEventListener.onFaild(2,
                            new UrlBuilder(context, "", url, requestCode, bundle));
                }
                LogUtil.e(TAG, "no H5Service found");
            }
            return;
        } else if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + url);
            if (routeEventListener != null) {
                routeEventListener.onFaild(1,
                        new UrlBuilder(context, "", url, requestCode, bundle));
            }
            return;
        }

        String target = uri.getHost();
        if (TextUtils.isEmpty(target)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1,
                        new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + url);
            return;
        }

        Set<String> parameterNames = uri.getQueryParameterNames();
        Bundle realParams = new Bundle();
        if (parameterNames != null && !parameterNames.isEmpty()) {
            for (String name : parameterNames) {
                // Every value is stored as a String, and for a repeated name getQueryParameter
                // keeps only the first value.
                realParams.putString(name, uri.getQueryParameter(name));
            }
        }
        if (bundle != null) {
            // Applied after the query parameters, so a caller's entry overrides a query parameter
            // with the same name: ?id=5 with a bundle holding id=7 ends with the bundle's 7.
            realParams.putAll(bundle);
        }
        UrlBuilder urlBuilder = new UrlBuilder(context, target, url);
        urlBuilder.putExtras(realParams);
        urlBuilder.setRequestCode(requestCode);
        // Both entry points then share the same redirect, interceptor and dispatch path.
        execute(urlBuilder);
    }

    @Override
    public void execute(UrlBuilder urlBuilder) {
        // Fails with code 1, and the builder passed to the listener may itself be null.
        if (urlBuilder == null || urlBuilder.target == null) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return;
        }

        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(
                RedirectService.class.getName()
        );
        if (redirectService != null) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
            // Routing continues only if the callback's onContinue runs; interceptor() only logs,
            // so a blocked request reports nothing to the listener.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder urlBuilder1) {
                    // The builder handed back may differ from the one passed in, and the
                    // interceptor manager's result is what gets dispatched.
                    go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder1));
                }

                @Override
                public void interceptor(String reason) {
                    LogUtil.d(TAG, "interceptor: " + reason);
                }
            });
        } else {
            go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
        }
    }

    @Override
    public void sendEvent(final String eventName, final Bundle bundle) {
        ModuleAppManager moduleAppManager = ModuleAppManager.getInstance();
        List<EventModuleModel> list = moduleAppManager.getEventClazzApps(eventName);

        // A null list means no module subscribes to this event, so nothing is dispatched.
        if (list == null) {
            return;
        }

        long start = System.currentTimeMillis();
        for (EventModuleModel eventModel : list) {
            final ModuleApp moduleApp = moduleAppManager.getModuleAppByClazz(eventModel.name);
            if (moduleApp == null) {
                LogUtil.e(TAG, "no app found: " + eventModel.name);
                continue;
            }

            // The thread flag decides where invokeEvent runs. From the main thread, flagged
            // handlers are posted to SmartExecutor and the others run inline. From any other
            // thread, flagged handlers run inline and the others are posted to the main handler.
            boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
            if (isMainLooper) {
                if (eventModel.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(eventModel.name.getName()) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(eventName, bundle);
                }
            } else {
                if (eventModel.thread) {
                    moduleApp.invokeEvent(eventName, bundle);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                }
            }
        }
        // The elapsed time covers only inline invocations and the posting of tasks, not the posted
        // tasks themselves.
        LogUtil.d(TAG, "invoke event " + eventName + "take: " + (System.currentTimeMillis() - start));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener routeEventListener) {
        this.routeEventListener = routeEventListener;
    }

    @Override
    public RouteEventListener getRouteEventListener() {
        return routeEventListener;
    }

    private void go(UrlBuilder builder) {
        LogUtil.d(TAG, "urlBuilder redirect after ===: " + builder.target);
        // A module app registered for the target takes precedence. Otherwise the page dispatcher
        // is used if it resolves the path, and if neither matches the listener gets code 3.
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(builder.target);
        if (app == null) {
            boolean success = false;
            if (PageRouteDispatcher.getInstance().resolvePath(builder.target) != null) {
                success = true;
                PageRouteDispatcher.getInstance().jump2Target(builder);
            }
            if (!success) {
                LogUtil.e(TAG, "Invalid target, no app found: " + builder.target);
                if (routeEventListener != null) {
                    routeEventListener.onFaild(3, builder);
                }
            }
        } else {
            LogUtil.d(TAG, "go: " + builder.target);
            app.route(builder.context, builder.target, builder.params, builder.requestCode);
        }
    }
}
