package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Lets the host app intercept routes and put its own implementations in front of services.
 */
public abstract class RedirectService extends MicroService {

    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    public abstract void registerService(String name, MicroService microService);

    public abstract void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback);

    public abstract MicroService findService(String name);

    public interface UrlInterceptor {
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback callback);
    }

    public interface InterceptorCallback {
        void onContinue(UrlBuilder urlBuilder);

        void interceptor(String reason);
    }
}
