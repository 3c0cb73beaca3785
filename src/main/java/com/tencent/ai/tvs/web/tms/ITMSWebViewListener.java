/*
 * The callbacks TMSWebView reports to. Most of them have the same signatures as WebViewClient and
 * WebChromeClient hooks, and the listener also gets onJsCallNativeFunc, so one object handles both
 * page events and page-to-native calls.
 */
package com.tencent.ai.tvs.web.tms;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * What TMSWebView tells its owner about loading, titles, errors, file choosing and js calls.
 */
public interface ITMSWebViewListener extends ITMSWebViewJsListener {
    void onReceivedTitle(WebView webView, String title);

    void onScrollToBottom();

    /**
     * Boolean result as in WebViewClient: whether the listener handled the url itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    /**
     * Request-based twin of the url-based overload above, matching the two WebViewClient forms.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    /**
     * The result tells whether the listener took the file chooser request.
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String mimeType);

    void onProgressChanged(WebView webView, int progress);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap bitmap);
}
