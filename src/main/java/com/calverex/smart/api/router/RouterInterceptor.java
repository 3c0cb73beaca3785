package com.calverex.smart.api.router;

/**
 * Rewrites the builder of the targets it is registered for before they are dispatched.
 */
public interface RouterInterceptor {
    UrlBuilder intercept(UrlBuilder urlBuilder);
}
