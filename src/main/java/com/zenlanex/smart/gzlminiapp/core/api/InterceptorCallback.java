package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Answer of an API interceptor: pass the call on to the next one, or stop it (consumed).
 */
public interface InterceptorCallback {
    void onNext();

    void onConsumed();
}
