/*
 * Routes a widget WebView's resource and navigation decisions through a WebResourceDelegate built
 * for the widget and app id. Resource requests get the delegate's response when it returns one;
 * otherwise they fall back to default WebViewClient loading. URL navigations are swallowed when
 * the delegate claims them.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;

public class MiniWidgetWebViewClient extends WebViewClient {
    private final String TAG = WebViewClient.class.getSimpleName();
    private final WebResourceDelegate resourceDelegate;

    public MiniWidgetWebViewClient(GodzillaMiniWidget miniWidget, String miniAppId) {
        resourceDelegate = new WebResourceDelegate(miniWidget, miniAppId);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A null request skips the delegate and falls through to default handling.
            WebResourceResponse response = null;
            if (request != null) {
                response = getWebResourceResponse(request.getUrl());
            }
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The older string overload parses the URL so both overloads share the same Uri-based
        // lookup.
        WebResourceResponse response = getWebResourceResponse(Uri.parse(url));
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; empty URLs never reach the
        // delegate.
        if (!TextUtils.isEmpty(url) && resourceDelegate.shouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Applies the same rule as the string overload, to the request's URL.
        String url = request.getUrl().toString();
        if (!TextUtils.isEmpty(url) && resourceDelegate.shouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    private WebResourceResponse getWebResourceResponse(Uri uri) {
        return resourceDelegate.getInterceptResponse(uri);
    }
}
