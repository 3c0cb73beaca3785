/*
 * Routes an Android WebView's page lifecycle, navigation and resource-request callbacks through
 * EventService before any handling of its own, so that a handler reporting success takes over that
 * callback. onPageStarted resets the per-page state (the appcache flag and the current page URL),
 * which shouldInterceptRequest and onPageFinished then read. Navigation goes through three checks
 * in turn: mail and phone links, URL intercept rules, and the browser interceptor. Resource
 * requests may be answered from URLCacheService's cache. When a page finishes loading, its ready
 * event is fired with a version and a language.
 */
package com.calverex.stencil.component.webview.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.core.FossilFireEventComponent;
import com.calverex.smart.jsbridge.utils.BaseWebViewClient;
import com.calverex.smart.utils.BrowserUrlInterceptor;
import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.cache.CacheManager;
import com.calverex.stencil.component.webview.cache.URLCacheProcessEventHandler;
import com.calverex.stencil.component.webview.cache.URLCacheService;
import com.calverex.stencil.component.webview.service.EventId;
import com.calverex.stencil.component.webview.service.EventResult;
import com.calverex.stencil.component.webview.service.EventService;
import com.calverex.stencil.component.webview.urlintercept.URLInterceptService;

/**
 * 界面跳转处理类
 * 支持URL跳转拦截
 * 支持本地资源缓存
 * 支持智能跳转系统浏览器
 */
public class ThingWebViewClient extends BaseWebViewClient {

    private static final String TAG = "HybridWebViewClient";
    protected Context mContext;
    public static boolean openAllspdytake = false;

    /**
     * Set once any request for the current page ends in ".manifest". It is cleared at every page
     * start.
     */
    private boolean isAppcacheEnabled = false;
    /**
     * The URL of the page that started most recently. It is the context passed to the cache lookup
     * and the key removed from the cache at page finish.
     */
    private String currentUrl = null;

    public ThingWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        EventService.getInstance().onEvent(EventId.PAGE_Started, view, url);
        if (SmartLog.getLogStatus()) {
            SmartLog.v(TAG, "Page start: " + url);
        }
        // Resetting here keeps a manifest seen on an earlier page from clearing the cache of the
        // next one.
        isAppcacheEnabled = false;
        currentUrl = url;

        ((ThingWebView) view).onMessage(400, null);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        EventService.getInstance().onEvent(EventId.PAGE_Finished, view, url);
        ThingWebView webview = ((ThingWebView) view);

        SmartLog.v(TAG, "Page finish: " + url);
        webview.onMessage(401, null);

        String lang = getLang();
        // The payload is a JSON-like string with single quotes, for example {'version':'1.0.0',
        // 'lang':'zh'}.
        webview.getCallBackContext().fireEvent(FossilFireEventComponent.WEB_VIEW_READY_FUNC, String.format("{'version':'%s', 'lang':'%s'}", "1.0.0", lang));

        // Only pages that requested a manifest have their cached entry for currentUrl dropped,
        // once loading ends.
        if (isAppcacheEnabled) {
            CacheManager.getInstance().removeCache(currentUrl);
        }
    }

    /**
     * Maps simplified-Chinese tags to "zh", and also uses "zh" when the language is null or empty.
     * For example, "zh-Hans" lowercased contains "hans" and gives "zh", "ZH_CN" gives "zh", and
     * "en" is returned unchanged.
     */
    private String getLang() {
        String lang = ThingUtil.getLang(MicroContext.getApplication());
        if (TextUtils.isEmpty(lang)
                || lang.toLowerCase().contains("hans")
                || "zh_cn".equals(lang.toLowerCase())
                || "zh-cn".equals(lang.toLowerCase())) {
            lang = "zh";
        }
        return lang;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        SmartLog.v(TAG, "Receive error, code: " + errorCode + "; desc: "
                + description + "; url: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);

        // failingUrl is passed twice, once as the event's URL and once among its extra arguments.
        EventResult result = EventService.getInstance().onEvent(EventId.PAGE_ReceivedError, view,
                failingUrl, errorCode, description, failingUrl);
        if (result.isSuccess) {
            return;
        }

        String curl = view.getUrl();
        // Message 402 is sent only when the view has no URL yet or the failure is for the page URL
        // itself. Failures of other resources are logged and nothing more.
        if (curl == null || curl.equals(failingUrl)) {
            ((ThingWebView) view).onMessage(402, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SmartLog.v(TAG, "shouldOverrideUrlLoading: " + url);
        super.shouldOverrideUrlLoading(view, url);

        EventResult result = EventService.getInstance().onEvent(EventId.PAGE_OverrideUrlLoading, view, url);
        if (result.isSuccess) {
            return true;
        }

        // Mail and phone links are handed to whatever activity can view them instead of being
        // loaded in the WebView.
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required when mContext is not an Activity, because starting an
                // activity from another kind of context needs it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SmartLog.e(TAG, "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
            }
            // Returns true even when no app can handle the link, so the WebView never tries to
            // load these schemes itself.
            return true;
        }

        try {
            if (URLInterceptService.getURLIntercepter() != null) {
                if (URLInterceptService.getURLIntercepter().isOpenURLIntercept()) {
                    // Rules are refreshed before each match when the interceptor reports they need
                    // updating. Any exception here is logged and the URL goes on to the browser
                    // check.
                    if (URLInterceptService.getURLIntercepter().isNeedupdateURLRule(false)) {
                        URLInterceptService.getURLIntercepter().updateURLRule();
                    }

                    if (URLInterceptService.getURLIntercepter().shouldOverrideUrlLoading(url)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SmartLog.e(TAG, "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
        }

        // 对于需要跳转到浏览器的 URL 进行拦截
        try {
            if (BrowserUrlInterceptor.shouldInterceptUrlLoading(mContext, url)) {
                return true;
            }
        } catch (Throwable e) {
            SmartLog.e(TAG, "BrowserUrlInterceptor failed: " + e);
        }

        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        SmartLog.v(TAG, "Intercept Request start, " + url);
        // The parent's response is computed first and used as the fallback when neither an event
        // handler nor the cache supplies one.
        WebResourceResponse res = super.shouldInterceptRequest(view, url);

        EventResult result = EventService.getInstance().onEvent(EventId.PAGE_InterceptRequest, view, url);
        // A successful result whose object is not a WebResourceResponse falls through to the
        // normal handling below.
        if (result.isSuccess && result.resulteObj != null) {
            if (result.resulteObj instanceof WebResourceResponse) {
                return (WebResourceResponse) result.resulteObj;
            }
        }

        if (!isAppcacheEnabled && url.endsWith(".manifest")) {
            isAppcacheEnabled = true;
        }

        // A failed security check only triggers the failure callback; the request still continues
        // through the cache path below.
        if (URLCacheService.getURLCacheSecurityHandler() != null
                && !URLCacheService.getURLCacheSecurityHandler().isSecurityRequest(url)) {
            URLCacheService.getURLCacheSecurityHandler().afterSecurityCheckerFailed();
        }

        if (URLCacheService.getEventCallbacks() != null && !URLCacheService.getEventCallbacks().isEmpty()) {
            for (URLCacheProcessEventHandler handle : URLCacheService.getEventCallbacks()) {
                handle.cacheProcessStartEvent(url);
            }
        }

        if (CacheManager.getInstance().canCached(url)) {
            if (CacheManager.getInstance().isCacheEnabled(url) ||
                    CacheManager.getInstance().canResTakedown(url)) {
                // The lookup is reached only for URLs that canCached accepts and that have caching
                // enabled or can be taken down. A null result falls back to the parent's response.
                WebResourceResponse wr = URLCacheService.getURLCache().getCache(view, url, currentUrl);

                if (wr != null) {
                    if (URLCacheService.getEventCallbacks() != null && !URLCacheService.getEventCallbacks().isEmpty()) {
                        for (URLCacheProcessEventHandler handle : URLCacheService.getEventCallbacks()) {
                            handle.cacheProcessEndEvent(url, wr);
                        }
                    }
                    return wr;
                }
            }
        }
        return res;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The error is logged after the parent has handled it; the handler is not used here.
        super.onReceivedSslError(view, handler, error);
        SmartLog.e(TAG, "onReceivedSslError: " + error);
    }
}
