/*
 * Routes a UrlBuilder to a page and returns the page's instance. It first checks the target with
 * PageRouteDispatcher.resolvePath, then lets an optional FlutterSchemeService claim the route.
 * Next the builder passes through an optional RedirectService, then RouterInterceptorManager, and
 * finally jump2Target. The result comes back through the targetInstance field, which the redirect
 * callback sets.
 */
package com.calverex.smart.framework.router;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.FlutterSchemeService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RedirectService;

public class PageRouteServiceImpl extends PageRouteService {
    private static final String TAG = "PageRouteServiceImpl";

    /**
     * Carries the jump result out of the redirect callback and is reset on each call; if the
     * callback runs after redirectUrl returns, routePage has already returned null.
     */
    private Object targetInstance = null;

    @Override
    public Object routePage(UrlBuilder urlBuilder) {
        targetInstance = null;
        if (urlBuilder != null && urlBuilder.target != null) {
            // Unknown targets stop here, before the Flutter, redirect or interceptor steps run.
            if (resolvePath(urlBuilder.target) == null) {
                LogUtil.e(TAG, "!!!!! no page can resolve path : " + urlBuilder.target);
                return null;
            }
            FlutterSchemeService flutterSchemeService = (FlutterSchemeService) MicroServiceManager.getInstance().findServiceByInterface(FlutterSchemeService.class.getName());
            if (flutterSchemeService != null) {
                // When the Flutter service reports that it handled the route, the call ends with
                // null and skips the redirect step and native dispatch.
                boolean isFlutter = flutterSchemeService.routeFlutterPage(urlBuilder);
                if (isFlutter) {
                    return null;
                }
            }
            RedirectService service = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
            if (service != null) {
                LogUtil.d(TAG, "urlBuilder redirect before: " + urlBuilder.target);
                service.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                    @Override
                    public void onContinue(UrlBuilder builder) {
                        // onContinue may receive a rewritten builder; a null builder leaves
                        // targetInstance null, and so does interceptor.
                        if (builder != null) {
                            targetInstance = PageRouteDispatcher.getInstance().jump2Target(RouterInterceptorManager.getInstance().routeByInterceptor(builder));
                        }
                    }

                    @Override
                    public void interceptor(String msg) {
                        targetInstance = null;
                    }
                });
            } else {
                // Without a redirect service the builder goes straight through the interceptors to
                // the dispatcher.
                targetInstance = PageRouteDispatcher.getInstance().jump2Target(RouterInterceptorManager.getInstance().routeByInterceptor(urlBuilder));
            }
            return targetInstance;
        } else {
            LogUtil.e(TAG, "invalid urlBuilder app is null");
            return null;
        }
    }

    @Override
    public Class<?> resolvePath(String path) {
        return PageRouteDispatcher.getInstance().resolvePath(path);
    }
}
