/*
 * Receives a web container page's load events: start, finish, load error, TLS error, and loss of
 * its render process. The parameters mirror the platform WebViewClient callbacks of the same
 * names.
 */
package com.calverex.smart.webcontainer_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;

/**
 * Told of a web container page's loading: start, finish and errors.
 */
public interface UrlActiveListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * The handler's proceed or cancel decides whether the page load continues despite the
     * certificate error.
     */
    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void onRenderProcessGone(RenderProcessGoneDetail detail);
}
