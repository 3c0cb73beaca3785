package com.calverex.stencil.component.webview.service;

import android.webkit.WebView;

/**
 * Where an event happened: the web view (may be null) and its url.
 */
public class EventContext {
    public WebView webView;
    public String url;

    public EventContext(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
