package com.calverex.stencil.component.webview.cache;

import java.util.Map;

/**
 * Checks requests and downloaded bodies before the cache serves or keeps them.
 */
public interface URLCacheSecurityHandler {
    boolean isSecurityRequest(String url);

    boolean isSecurity(byte[] data, Map<String, String> header);

    void afterSecurityCheckerFailed();
}
