/*
 * Shared WebViewClient that reports page loading to the statistics service and screens every
 * resource request. A page start resets the timer. A finished page, a load error, an SSL or HTTP
 * error and a lost render process each send one event with the URL; all except the lost renderer
 * also send the elapsed milliseconds. Each request URL goes through
 * ThingWebUtils.isSafeUrlWithType. Positive types are reported to the domain report service, and
 * requests that fail the check or come back as type 1 get an empty response instead of loading.
 */
package com.calverex.smart.jsbridge.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.util.Pair;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.audit.api.AbsDomainReportEventService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的WebViewClient,加一些公共的处理
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Looked up once; when no statistics service is registered, every reporting path is skipped.
     */
    private final StatService mStatService;
    /**
     * Taken when the client is created and again at each page start. Every duration below counts
     * from the latest of these.
     */
    private long mStartTimestamp;

    public BaseWebViewClient() {
        mStatService = MicroContext.findServiceByInterface(StatService.class.getName());
        mStartTimestamp = SystemClock.uptimeMillis();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page start restarts the timer, so a duration covers only the latest navigation.
        mStartTimestamp = SystemClock.uptimeMillis();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mStatService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            // uptimeMillis pauses in deep sleep, so time asleep is not counted; e.g. a start at
            // 10000 and a finish at 12350 report "2350".
            final String duration = String.valueOf(SystemClock.uptimeMillis() - mStartTimestamp);
            map.put("duration", duration);
            L.e("Web onPageLoadedEvent", " duration=" + duration + " url=" + url);
            mStatService.event("thing_m59fymxxd7ee0dewi9lucxoft7rmm607", map); // 加载成功
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportError(failingUrl, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // super cancels the request by default, so nothing loads over the failed certificate. The
        // event names view.getUrl(), which may be the page rather than the failing resource.
        super.onReceivedSslError(view, handler, error);
        reportError(view.getUrl(), "SSL ERROR");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Fires for any resource with an HTTP error status, not only the main page, yet the event
        // records the page URL.
        reportError(view.getUrl(), "HTTP ERROR");
    }


    /**
     * Shared by the three error paths: the same url and duration fields as a successful load, plus
     * web_load_error_msg, sent under a separate event id.
     */
    private void reportError(final String url, final String errorMsg) {
        if (mStatService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            final String duration = String.valueOf(SystemClock.uptimeMillis() - mStartTimestamp);
            map.put("duration", duration);
            map.put("web_load_error_msg", errorMsg);
            L.e("Web onPageLoadedFailureEvent", " duration=" + duration + " url=" + url + " errorMsg=" + errorMsg);
            mStatService.event("thing_c6ajr2xe1jkhmbh65x6vdobqk5w7c3k3", map);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This callback runs on a WebView background thread, which is why the report is posted to
        // the view and reads view.getUrl() there.
        Pair<Boolean, Integer> webViewType = ThingWebUtils.isSafeUrlWithType(url);
        // Any positive type is reported, whether or not the request is then allowed; a type of 0
        // or less is never reported.
        if (webViewType.second > 0) {
            view.post(() -> {
                AbsDomainReportEventService reportService = (AbsDomainReportEventService) MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsDomainReportEventService.class.getName());
                if (reportService != null) {
                    Map<String, Object> mapData = new HashMap<>(4);
                    mapData.put("url", url);
                    mapData.put("host_url", view.getUrl());
                    mapData.put("type", String.valueOf(webViewType.second));
                    // Parsing and reporting failures are caught and logged so the posted task
                    // cannot crash the UI thread.
                    try {
                        Uri uri = Uri.parse(url);
                        String domain = uri.getHost();
                        reportService.report(domain, mapData, webViewType.second, 2);
                    } catch (Exception e) {
                        L.e("web shouldInterceptRequest", e.getMessage());
                    }
                }
            });
        }
        // E.g. (true, 2) loads normally, while (true, 1) and (false, any type) get the empty
        // response.
        if (webViewType.first && webViewType.second != 1) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return getEmptyWebResourceResponse();
        }
    }

    private WebResourceResponse getEmptyWebResourceResponse() {
        // Null mime type, encoding and stream, so the WebView receives no content for the blocked
        // request.
        return new WebResourceResponse(null, null, null);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (mStatService != null) {
            Map<String, String> map = new HashMap<>();
            String url = view.getUrl();
            map.put("url", url);
            mStatService.event("thing_0khfq352u0k1dpupd29f6biygh05hlnt", map);
        }
        // The default returns false, marking the lost renderer as unhandled, and the system then
        // ends the app process.
        return super.onRenderProcessGone(view, detail);
    }
}
