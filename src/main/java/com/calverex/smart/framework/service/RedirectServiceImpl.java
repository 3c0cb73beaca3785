/*
 * Holds a single URL interceptor and services registered explicitly by name, which the service
 * manager can return in place of its own instances. registerService replaces any earlier entry
 * with the same name and logs a warning. For a DefaultServiceProxy, it first hands over the
 * manager's regular instance, looked up without redirects or failure notification. redirectUrl
 * passes the builder to the interceptor, or continues at once when none is set.
 */
package com.calverex.smart.framework.service;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.DefaultServiceProxy;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedirectServiceImpl extends RedirectService {
    private static final String TAG = "RedirectServiceImpl";

    private UrlInterceptor urlInterceptor;
    private Map<String, MicroService> serviceInstanceMap = new ConcurrentHashMap<>();


    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        // Only one interceptor is kept; a later registration replaces the earlier one.
        urlInterceptor = interceptor;
        LogUtil.d(TAG, "registerUrlInterceptor: " + urlInterceptor);
    }

    @Override
    public void registerService(String name, MicroService microService) {
        if (microService instanceof DefaultServiceProxy) {
            MicroService defaultMicroService = ((MicroServiceManagerImpl2) MicroServiceManagerImpl2.getInstance()).findServiceByInterface(name, false, false);
            ((DefaultServiceProxy) microService).setDefaultService(defaultMicroService);
        }

        MicroService service = serviceInstanceMap.put(name, microService);
        if (service != null) {
            LogUtil.w(TAG, "registerService duplicate: " + name + ", pre: " + service + ", current: " + microService);
        }
    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback) {
        if (urlInterceptor != null) {
            urlInterceptor.forUrlBuilder(urlBuilder, callback);
        } else {
            callback.onContinue(urlBuilder);
        }
    }

    @Override
    public MicroService findService(String name) {
        return serviceInstanceMap.get(name);
    }
}
