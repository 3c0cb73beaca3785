/*
 * Keeps one web view page per page name and routes calls from the service side to each page's
 * render bridge. createRenderView reuses an existing page, or otherwise takes one from
 * WebViewPool: a preloaded view for a new package, or a non-preloaded one. viewHandler delivers a
 * call at once only when the page reports its view as loaded; otherwise it queues the call under
 * the page name, and runViewCacheMethod replays that queue in arrival order. The other notify
 * methods drop a call when the page or its bridge is missing. deleteRenderView and
 * deleteAllRenderView release pages and discard their queued calls. Both maps are plain HashMaps
 * with no synchronization.
 */
package com.zenlanex.smart.gzlminiapp.webview.manager;

import android.webkit.WebView;

import com.zenlanex.smart.gzlminiapp.core.api.IWebViewBridge;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.webview.bean.InvokeMethod;
import com.zenlanex.smart.gzlminiapp.webview.web.WebViewPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * view层管理类
 */
public class GZLWebViewPageManager implements IWebViewPageManager {

    /**
     * Keyed by page name, so each name maps to at most one page, and createRenderView returns that
     * page instead of creating a second.
     */
    private final Map<String, IWebViewPage> mapRenderViews; //所有的view
    /**
     * Holds calls that arrive before a page is loaded, in arrival order per page name; entries go
     * away on delete or after replay.
     */
    private final Map<String, List<InvokeMethod<String>>> mapViewCacheMethods; // view对应的方法列表

    public GZLWebViewPageManager() {
        mapRenderViews = new HashMap<>();
        mapViewCacheMethods = new HashMap<>();
    }


    @Override
    public IWebViewPage createRenderView(String pageName, boolean isNewPackage) {
        GZLLog.i("GZL_PRELOAD_TIME", "createRenderView time " + System.currentTimeMillis());
        GZLLog.i("GZL_PRELOAD", "createRenderView pageId isNewPackage : " + pageName + " " + isNewPackage);
        IWebViewPage webViewPage = getRenderView(pageName);
        GZLLog.i("GZL_PRELOAD", "createRenderView webViewPage : " + webViewPage);
        if (webViewPage == null) {
            if (isNewPackage) {
                webViewPage = WebViewPool.getInstance().getWebView(true, pageName);
            } else {
                webViewPage = WebViewPool.getInstance().createNotPreloadWebView();
            }
            mapRenderViews.put(pageName, webViewPage);
        }
        return webViewPage;
    }

    @Override
    public IWebViewPage getRenderView(String pageName) {
        return mapRenderViews.get(pageName);
    }

    @Override
    public void deleteRenderView(String pageName) {
        // clearHistory applies only when the page is also an Android WebView. Exceptions from
        // release are caught and printed, so the entry is still removed from the map.
        IWebViewPage iWebViewBridge = mapRenderViews.get(pageName);
        if (iWebViewBridge != null) {
            try {
                if (iWebViewBridge instanceof WebView) {
                    ((WebView) iWebViewBridge).clearHistory();
                }
                iWebViewBridge.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapRenderViews.remove(pageName);
        }
        // Queued calls for the deleted page are discarded and never delivered.
        List<InvokeMethod<String>> list = mapViewCacheMethods.get(pageName);
        if (list != null) {
            mapViewCacheMethods.remove(pageName);
        }
    }

    @Override
    public void deleteAllRenderView() {
        // Exceptions from release are not caught here, unlike in deleteRenderView, so a throwing
        // page ends the loop before either map is cleared.
        Set<Map.Entry<String, IWebViewPage>> entrySet = mapRenderViews.entrySet();
        for (Map.Entry<String, IWebViewPage> it : entrySet) {
            if (it.getValue() != null) {
                if (it.getValue() instanceof WebView) {
                    ((WebView) it.getValue()).clearHistory();
                }
                it.getValue().release();
            }
        }
        mapRenderViews.clear();
        mapViewCacheMethods.clear();
    }

    @Override
    public void viewHandler(String pageName, int callbackID, String value) {
        IWebViewPage iWebViewPage = mapRenderViews.get(pageName);
        if (iWebViewPage != null && iWebViewPage.isViewLoaded()) {
            IWebViewBridge renderBridge = iWebViewPage.getRenderBridge();
            if (renderBridge != null) {
                renderBridge.viewHandler(callbackID, value);
            }
        } else {
            addMethodToCache(pageName, callbackID, value);
        }
    }

    private void addMethodToCache(String pageName, int callbackID, String value) {
        // Creates the list on first use and appends to it; repeated callback IDs are kept as
        // separate entries.
        List<InvokeMethod<String>> methodStrings = mapViewCacheMethods.get(pageName);
        if (methodStrings == null) {
            methodStrings = new ArrayList<>();
        }
        InvokeMethod<String> method = new InvokeMethod<>(callbackID, pageName, value);
        methodStrings.add(method);
        mapViewCacheMethods.put(pageName, methodStrings);
    }

    @Override
    public void runViewCacheMethod(String pageName) {
        // Replay goes through viewHandler, so a call is delivered directly only once the page
        // reports it is loaded; the list is then cleared and its key removed.
        List<InvokeMethod<String>> methodStrings = mapViewCacheMethods.get(pageName);
        if (methodStrings != null) {
            for (InvokeMethod<String> invokeMethod : methodStrings) {
                if (invokeMethod != null) {
                    viewHandler(pageName, invokeMethod.callbackId, invokeMethod.args);
                }
            }
            methodStrings.clear();
            mapViewCacheMethods.remove(pageName);
        }
    }

    @Override
    public void serviceHandlerCallback(String pageName, int callbackID, Object ret) {
        IWebViewPage iWebViewPage = mapRenderViews.get(pageName);
        if (iWebViewPage != null) {
            IWebViewBridge renderBridge = iWebViewPage.getRenderBridge();
            if (renderBridge != null) {
                renderBridge.serviceHandlerCallback(callbackID, ret);
            }
        }
    }

    @Override
    public void onStatusBarChange(String pageName, boolean isShow) {
        IWebViewPage iWebViewPage = mapRenderViews.get(pageName);
        if (iWebViewPage != null) {
            IWebViewBridge renderBridge = iWebViewPage.getRenderBridge();
            if (renderBridge != null) {
                renderBridge.onStatusBarChange(isShow);
            }
        }
    }

    @Override
    public void onIDEDomChange(String pageName, String message) {
        IWebViewPage iWebViewPage = mapRenderViews.get(pageName);
        if (iWebViewPage != null) {
            IWebViewBridge renderBridge = iWebViewPage.getRenderBridge();
            if (renderBridge != null) {
                renderBridge.onIDEDomChange(message);
            }
        }
    }

    @Override
    public void setBackEventHandler(String pageName, boolean on) {
        // The flag is set on the page itself, so no render bridge is needed; unknown page names
        // are ignored.
        IWebViewPage iWebViewPage = mapRenderViews.get(pageName);
        if (iWebViewPage != null) {
            iWebViewPage.setBackEventHandler(on);
        }
    }
}
