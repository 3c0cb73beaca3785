package com.calverex.stencil.component.webview.cache;

import android.webkit.WebResourceResponse;

/**
 * Hears a resource request go to the cache and what the cache answered.
 */
public interface URLCacheProcessEventHandler {
    void cacheProcessStartEvent(String url);

    void cacheProcessEndEvent(String url, WebResourceResponse response);
}
