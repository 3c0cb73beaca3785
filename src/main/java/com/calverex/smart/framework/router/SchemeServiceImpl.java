/*
 * Parses route URLs and sends them to web, module or page handlers, and passes module events to
 * the right threads. execute with a URL string sends http, https and file URLs to H5Service and
 * rejects unsupported schemes. Otherwise it makes the host the target and the query plus the extra
 * bundle the params, then calls execute with a UrlBuilder. That path runs the optional
 * RedirectService, then RouterInterceptorManager, then go, which prefers a ModuleApp that owns the
 * target and falls back to PageRouteDispatcher. Failures are reported with a numeric code through
 * the one registered RouteEventListener.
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
import com.calverex.smart.framework.config.EventModule;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.List;
import java.util.Set;

public class SchemeServiceImpl extends SchemeService {
    private static final String TAG = "SchemeServiceImpl";
    /**
     * Custom scheme set through setScheme; it is accepted in addition to the fixed SUPPORT_SCHEME.
     */
    private String appScheme = "thingSmart";

    private static final String SUPPORT_SCHEME = "thingSmart";

    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";
    private static final String URL_FILES = "file";

    /**
     * Main-thread handler that sendEvent uses to move non-threaded module events onto the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds a single listener: registering replaces the previous one, and null turns failure
     * callbacks off.
     */
    private RouteEventListener routeEventListener;

    @Override
    public void setScheme(String schemeStr) {
        appScheme = schemeStr;
    }

    @Override
    public String getAppScheme() {
        return this.appScheme;
    }

    @Override
    public boolean isSchemeSupport(String scheme) {
        // Matching ignores case and checks the fixed scheme, the configured appScheme and the
        // scheme tested by isOldSchemeSupport; a null or empty scheme is rejected before any
        // comparison.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        return SUPPORT_SCHEME.equalsIgnoreCase(scheme)
                || scheme.equalsIgnoreCase(this.appScheme)
                || isOldSchemeSupport(scheme);
    }

    private boolean isOldSchemeSupport(String scheme) {

        // The length must be exactly 9; each lowercased char is then compared with the code table
        // below, and the first mismatch returns false.
        if (scheme.length() != 9) {
            return false;
        }

        int[] ascii = new int[]{116, 117, 121, 97, 115, 109, 97, 114, 116};

        String lowerScheme = scheme.toLowerCase();

        for (int i = 0; i < 9; i++) {
            int step = lowerScheme.charAt(i);
            System.out.println(step);
            if (step != ascii[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void execute(Context context, String url, Bundle bundle, int requestCode) {
        // An empty URL fails with code 1 and is never parsed.
        if (TextUtils.isEmpty(url)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "invalid url: " + url);
            return;
        }

        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();

        // Web schemes are matched with case, unlike app schemes; a missing H5Service reports code
        // 2, and requestCode is not passed to H5Service.
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            LogUtil.d(TAG, "go web url");
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(context, url, bundle);
            } else {
                if (routeEventListener != null) {
                    routeEventListener.onFaild(2, new UrlBuilder(context, "", url, requestCode, bundle));
                }
                LogUtil.e(TAG, "no H5Service found");
            }
            return;
        }
        if (!isSchemeSupport(scheme)) {
            LogUtil.w(TAG, "Invalid scheme: " + url);
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            return;
        }
        String target = uri.getHost();
        if (TextUtils.isEmpty(target)) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, new UrlBuilder(context, "", url, requestCode, bundle));
            }
            LogUtil.e(TAG, "TODO  invalid url, no target set: " + url);
            return;
        }
        Set<String> paramKeys = uri.getQueryParameterNames();
        Bundle params = new Bundle();

        if (paramKeys != null && !paramKeys.isEmpty()) {
            for (String key: paramKeys
                 ) {
                // Every query value is stored as a String; for a repeated key getQueryParameter
                // keeps only the first value.
                params.putString(key, uri.getQueryParameter(key));
            }
        }

        // The caller's bundle is merged last, so its keys override query params with the same
        // name.
        if (bundle != null) {
            params.putAll(bundle);
        }

        UrlBuilder urlBuilder = new UrlBuilder(context, target, url);
        urlBuilder.putExtras(params);
        urlBuilder.setRequestCode(requestCode);

        execute(urlBuilder);
    }

    @Override
    public void execute(UrlBuilder urlBuilder) {

        // A null builder is passed to onFaild as it is.
        if (urlBuilder == null || urlBuilder.target == null) {
            if (routeEventListener != null) {
                routeEventListener.onFaild(1, urlBuilder);
            }
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return;
        }

        RedirectService service = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (service != null) {
            LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
            service.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder builder) {
                    go(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                }

                @Override
                public void interceptor(String msg) {
                    // An intercepted redirect is only logged; no failure callback fires.
                    LogUtil.d(TAG, "interceptor: " +msg);
                }
            });
        } else {
            go(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
        }

    }

    @Override
    public void sendEvent(String eventName, Bundle bundle) {

        ModuleAppManager appManager = ModuleAppManager.getInstance();

        List<EventModule> appList = appManager.getEventApps(eventName);

        // A null list means there are no subscribers; a listed class with no ModuleApp is logged
        // and skipped.
        if (appList == null ) {
            return;
        }

        // The measured time covers only inline calls and posting, not tasks that run later.
        long time = System.currentTimeMillis();
        for (EventModule module: appList
             ) {
            ModuleApp moduleApp = appManager.getModuleAppByClass(module.name);

            if (moduleApp == null) {
                LogUtil.e(TAG, "no app found: " + module.name);
                continue;
            }

            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

            // On the main thread, threaded modules go to SmartExecutor and the others run inline;
            // on a worker thread, threaded modules run inline and the others are posted to the
            // main-thread handler.
            if (isMainThread) {

                if (module.thread) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(module.name) {
                        @Override
                        public void run() {
                            moduleApp.invokeEvent(eventName, bundle);
                        }
                    });
                } else {
                    moduleApp.invokeEvent(eventName, bundle);
                }

            } else {
                if (module.thread) {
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
        LogUtil.d(TAG, "invoke event " + eventName + "take: " + (System.currentTimeMillis() - time));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener listener) {
        this.routeEventListener = listener;
    }

    @Override
    public RouteEventListener getRouteEventListener() {
        return routeEventListener;
    }

    /**
     * A ModuleApp that owns the target routes it itself with the builder's params and requestCode;
     * otherwise the dispatcher is used if resolvePath knows the path, and if not, code 3 is
     * reported. The dispatcher's Fragment result is dropped here.
     */
    private void go(UrlBuilder builder) {
        LogUtil.d(TAG, "urlBuilder redirect after ===: " + builder.target);

        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByTarget(builder.target);

        if (moduleApp == null) {
            if (PageRouteDispatcher.getInstance().resolvePath(builder.target) != null) {
                PageRouteDispatcher.getInstance().jump2Target(builder);
            } else {
                LogUtil.e(TAG, "Invalid target, no app found: " + builder.target);
                if (routeEventListener != null) {
                    routeEventListener.onFaild(3, builder);
                }
            }
        } else {
            LogUtil.d(TAG, "go: " + builder.target);
            moduleApp.route(builder.context, builder.target, builder.params, builder.requestCode);
        }

    }
}
