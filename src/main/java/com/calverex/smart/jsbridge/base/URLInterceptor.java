package com.calverex.smart.jsbridge.base;

/**
 * Lets the host take over a URL the page navigates to: true means the host handled it.
 */
public interface URLInterceptor {
    boolean routeExecute(String url);
}
