/*
 * Declares what the web layer asks of a url cache: whether a url is cached, the rule set and its
 * refresh, and a response for a page's resource.
 */
package com.calverex.stencil.component.webview.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * The url cache the web view asks for resources.
 */
public interface URLCacheInterface {
    boolean isCacheEnabled(String url);

    boolean isOpenURLCache();

    void updateCacheRule();

    WebResourceResponse getCache(WebView webView, String url, String pageUrl);

    Map<String, URLCaCheRuleData> getCacheRule();

    boolean isNeedupdateCacheRule(boolean isBoot);
}
