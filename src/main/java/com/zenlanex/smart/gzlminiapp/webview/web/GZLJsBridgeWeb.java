/*
 * Gives page script and native code a two-way channel for a single GZLWebView. Methods marked
 * @JavascriptInterface are called from page script; they forward requests to MiniApp tagged with
 * the view's page id, or act on the view itself. The other methods push data back by building
 * "javascript:" strings that are evaluated on the main thread. setMiniApp must be called before
 * page script invokes the bridge, because most forwarding paths call miniApp directly. The
 * isViewLoaded flag records whether the page has reported ready at least once.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewBridge;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;

/**
 * JS与原生交互的桥梁类
 */
public class GZLJsBridgeWeb implements IWebViewBridge {

    private final String TAG = GZLJsBridgeWeb.class.getSimpleName() + "XiaoQi";

    private final GZLWebView webView;
    private MiniApp miniApp;
    /**
     * Starts false and is set true on the first onViewLoaded; it never goes back to false.
     */
    private boolean isViewLoaded = false;

    public GZLJsBridgeWeb(GZLWebView webView) {
        this.webView = webView;
    }

    public void setMiniApp(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    /**
     * Picks the theme script according to whether the view reports a successful preload, and runs
     * it through loadUrl.
     */
    public void updateThemeJs() {
        GZLLog.i(TAG, "updateThemeJs");
        if (webView.isPreLoadSuccess) {
            webView.loadUrl("javascript:" + GZLJSCache.getThemeJs());
        } else {
            webView.loadUrl("javascript:" + GZLJSCache.getOldThemeJs());
        }
    }

    /**
     * JS调用，告知原生view环境已经准备好，可进行数据传输
     */
    @JavascriptInterface
    public void onViewLoaded() {
        GZLLog.i("launch step", "GZLJsBridgeWeb.onViewLoaded");
        // The two tracking events fire only on the first call; they still fire when miniApp is
        // null, with the null passed along.
        if (!isViewLoaded) {
            // 首次加载时上报埋点
            TrackUtil.eventOnViewLoadedFirstLine(miniApp);
            TrackUtil.eventLoadViewViewLoaded(miniApp);
        }
        isViewLoaded = true;
        if (miniApp != null && webView != null) {
            // Cached view methods run right away on the calling thread. The attach and loaded
            // callbacks are posted to the main thread after them, because they touch the view.
            miniApp.runViewCacheMethod(webView.getPageId());
            ThreadPoolManager.runOnMainThread(() -> {
                webView.onPageAttached();
                miniApp.onViewLoaded(webView.getPageId());
            });
        } else {
            GZLLog.e(TAG, "----onViewJSLoaded.miniApp is null or WebView is null!!!----");
            TrackUtil.eventOnViewLoadedMiniAppWebViewNull(miniApp, "----onViewJSLoaded.miniApp is null or WebView is null!!!----");
        }
    }

    public boolean isViewLoaded() {
        return isViewLoaded;
    }

    /**
     * view端调用原生方法
     *
     * @param callbackId 回调id
     */

    @Override
    @JavascriptInterface
    public void viewInvoke(String args, final int callbackId) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---viewInvoke--- webview obj is null or destroy...");
            return;
        }
        // Forwards the raw args string and callback id to MiniApp together with this view's page
        // id, so the reply can be routed back to this page.
        miniApp.serviceHandler(webView.getPageId(), callbackId, args);
    }


    //原生处理完成调用下面接口告知view端isSyncCall=true的接口回调
    @Override
    @JavascriptInterface
    public void viewHandlerMethodCallback(final int callbackId, String args) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---viewHandlerMethodCallback--- webview obj is null or destroy...");
            return;
        }
        miniApp.viewHandlerCallback(callbackId, args);
    }


    /**
     * 原生调用js view 的isSyncCall=true的方法
     */

    @Override
    public void viewHandler(final int callbackId, String args) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---viewHandler--- webview obj is null or destroy...");
            return;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.
                append("javascript:").
                append("window.gzlJSBridge.viewHandler(").
                append(args).
                append(", ").
                append("window.gzlViewHandlerBack(").
                append(callbackId).
                append(")").
                append(")");
        // evaluateJavascript is posted to the main thread because callers of this method may be on
        // any thread.
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(stringBuilder.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 原生调用js,service 名异步方法的回调方法
     */

    @Override
    public void serviceHandlerCallback(final int callbackId, Object data) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---serviceHandlerCallback--- webview obj is null or destroy...");
            return;
        }
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.
                append("javascript:").
                append("__gzlSendMsgCallback__(").
                append(callbackId).
                append(",").
                append(data).
                append(");");

        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(stringBuffer.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * view端调用原生api
     */
    @Override
    @JavascriptInterface
    public void nativeInvokes(String args, int callbackId) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---nativeInvokes--- webview obj is null or destroy...");
            return;
        }
        miniApp.nativeInvokeHandler(webView.getPageId(), callbackId, args);
    }

    /**
     * IDE 端dom结构变化时调view端的方法
     */
    @Override
    public void onIDEDomChange(String message) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---onIDEDomChange--- webview obj is null or destroy...");
            return;
        }
        // message is spliced in unquoted, so the caller must pass valid script text such as a JSON
        // value.
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.
                append("javascript:").
                append("onIDEDomChange(").
                append(message).
                append(");");
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(stringBuffer.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void onNativeDomChange(String message) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---onNativeDomChange--- webview obj is null or destroy...");
            return;
        }
        // Forwards the page's DOM-change message to MiniApp, tagged with this view's page id.
        miniApp.onNativeDomChange(webView.getPageId(), message);
    }

    /**
     * view端主调原生，按action分发处理
     */
    @Override
    @JavascriptInterface
    public void viewInvokeNative(String action, String data) {
        if (webView == null || webView.isDestroyed()) {
            GZLLog.e(TAG, "---setBackInterceptState--- webview obj is null or destroy...");
            return;
        }
        // Runs on the thread that delivers the script call, not the main thread. Actions other
        // than the two below are ignored.
        switch (action) {
            case "setBackInterceptState": {
                JSONObject jsonObject = JSON.parseObject(data);
                // getBooleanValue returns false when "status" is missing, which turns the
                // back-event handling off.
                boolean isIntercept = jsonObject.getBooleanValue("status");
                if (webView != null) {
                    webView.setBackEventHandler(isIntercept);
                } else {
                    GZLLog.e(TAG, "---setBackInterceptState--- webview obj is null...");
                }
            }
            break;

            case "VIEW_PRELOADED": {
                webView.isViewPreLoadedSuccess();
            }
            break;

            default: {
                //nothing handle
            }
            break;
        }
    }

    /**
     * gzlPerformanceData 数据
     */
    @Override
    @JavascriptInterface
    public void viewPerformanceData(String data) {
        // Nothing happens unless data parses to an object containing "pageReady". That value is
        // then handed to onPageDrawFinish on the main thread.
        JSONObject json = JSON.parseObject(data);
        if (json != null && json.containsKey("pageReady")) {
            final Long fmp = json.getLong("pageReady");
            ThreadPoolManager.runOnMainThread(() -> webView.onPageDrawFinish(fmp));
        }
    }

    /**
     * 状态栏改变时调用，更新页面中的状态栏高度
     */
    @Override
    public void onStatusBarChange(boolean isShow) {
        if (webView == null) return;
        // The height stays 0 when the status bar is hidden or when GZLPadUtil.showAsNormalPad() is
        // true. Example: shown on a phone whose bar is 72 px gives
        // javascript:window.gzlConstant.deviceInfo.statusHeight = 72.
        int height = 0;
        if (!GZLPadUtil.showAsNormalPad() && isShow) {
            height = StatusBarUtil.getStatusBarHeight(webView.getContext());
        }
        String statusBarJS = "javascript:window.gzlConstant.deviceInfo.statusHeight = " + height;
        // Going through loadUrl means the script also passes the URL check in GZLBaseWebView.
        webView.loadUrl(statusBarJS);
    }
}
