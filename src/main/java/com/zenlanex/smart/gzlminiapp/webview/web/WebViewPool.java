/*
 * Keeps a process-wide pool of pre-built GZLWebView instances keyed by page id strings, so a page
 * can take a ready view instead of building one. preloadWebView fills the map up to maxSize using
 * ids just above the mini app count. getWebView removes the view stored under the requested id, or
 * builds a new one, then posts a short-delayed main-thread task. That task drops pooled views with
 * smaller ids and refills an empty pool under the next id. The map is a plain HashMap shared by
 * callers and that posted task; release empties it and cancels pending tasks.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPool {

    public static final String TAG = "WebViewPool";
    private static List<GZLWebView> listAvailableWebViews;
    /**
     * Keys are decimal page ids. The pruning pass in getWebView parses them with Integer.parseInt,
     * so a non-numeric key ends that pass at that entry.
     */
    private static Map<String, GZLWebView> mapAvailableWebViews;
    /**
     * Upper bound used by preloadWebView only; the refill in getWebView adds a view whenever the
     * map is empty, regardless of this value.
     */
    private static int maxSize = 1;

    private static volatile WebViewPool instance = null;

    private WebViewPool() {
        // The static collections are created here, so they stay null until getInstance first runs;
        // release checks for that.
        listAvailableWebViews = new CopyOnWriteArrayList<>();
        mapAvailableWebViews = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the given script in each view still in the pool. Views already handed out by getWebView
     * are not reached.
     */
    public void updateWebViewConstants(String constants) {
        for (WebView listAvailableWebView : mapAvailableWebViews.values()) {
            listAvailableWebView.evaluateJavascript(constants, null);
        }
    }

    /**
     * 获取全局单例对象
     *
     * @return WebViewPool
     */
    public static WebViewPool getInstance() {
        // Double-checked locking: the volatile field makes the instance created inside the
        // synchronized block visible to other threads.
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the platform WebView provider through reflection on an IO thread, ahead of the first
     * WebView construction. Any failure is only printed.
     */
    public void preloadWebViewFactoryProvider() {
        ThreadPoolManager.executeIOByThing(() -> {
            try {
                Class<?> WebViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
                Method method = WebViewFactoryClass.getDeclaredMethod("getProvider");
                method.setAccessible(true);
                method.invoke(WebViewFactoryClass);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }


    public void preloadWebView() {
        GZLLog.i("GZL_PRELOAD", "WebViewPool preloadWebView ");
        int size = mapAvailableWebViews.size();
        GZLLog.i("GZL_PRELOAD", "WebViewPool mapAvailableWebViews.size: " + size);
        for (int i = size; i < maxSize; i++) {
            int temp = GZLConstants.getWebViewCount();
            // Example: miniAppCount 3 and webViewCount 2 make temp 4 and store 4 as the new
            // webViewCount. With maxSize 1 and an empty map, one view keyed "4" is created.
            if (temp <= GZLConstants.miniAppCount) {
                temp = GZLConstants.miniAppCount + 1;
                GZLConstants.webViewCount = temp;
            }
            GZLLog.i("GZL_PRELOAD", "WebViewPool preloadWebView webViewCount: " + temp);
            GZLWebView gzlWebView = createNewWebView(true, String.valueOf(temp));
            if (gzlWebView != null) {
                mapAvailableWebViews.put(String.valueOf(temp), gzlWebView);
            }
        }
    }

    public GZLWebView createNotPreloadWebView() {
        GZLLog.i("GZL_PRELOAD", "WebViewPool createNotPreloadWebView ");
        // Builds a view outside the pool, with the preload flag off and the fixed id "100".
        return createNewWebView(false, "100");
    }

    private Handler mainHandler = null;
    private Runnable postGetWebViewRunnable = null;

    public GZLWebView getWebView(boolean isNewPackage, String pageId) {
        GZLLog.i("GZL_PRELOAD", "WebViewPool getWebView isNewPackage pageId: " + isNewPackage + " " + pageId);
        GZLLog.i("GZL_PRELOAD", "WebViewPool getWebView mapAvailableWebViews.size: " + mapAvailableWebViews.size());
        GZLWebView gzlWebView;
        if (mapAvailableWebViews.size() > 0) {
            // A pooled view is reused only when it was stored under exactly this id; otherwise a
            // new view is built even if others are pooled.
            gzlWebView = mapAvailableWebViews.remove(pageId);
            if (gzlWebView == null) {
                gzlWebView = createNewWebView(isNewPackage, pageId);
            }
        } else {
            gzlWebView = createNewWebView(isNewPackage, pageId);
        }
        // Example: pooled keys "4" and "5", and pageId "5". Key "5" was already taken above, and
        // key "4" is pruned here, leaving the map empty. With webViewCount 4 (≤ 5), temp becomes
        // 6, and a new view keyed "6" is stored.
        postGetWebViewRunnable = () -> {
            try {
                Iterator<Map.Entry<String, GZLWebView>> iterator = mapAvailableWebViews.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, GZLWebView> entry = iterator.next();
                    if(Integer.parseInt(entry.getKey()) < Integer.parseInt(pageId)){
                        // 删除mapAvailableWebViews中所有比当前pageId小的webview
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果当前mapAvailableWebViews为空，则重新预加载webview
            if (mapAvailableWebViews.size() == 0) {
                int temp = GZLConstants.getWebViewCount();
                if (temp <= Integer.parseInt(pageId)) {
                    temp = Integer.parseInt(pageId) + 1;
                    GZLConstants.webViewCount = temp;
                }
                GZLWebView newWebView = createNewWebView(isNewPackage, String.valueOf(temp));
                if (newWebView != null) {
                    mapAvailableWebViews.put(String.valueOf(temp), newWebView);
                }
            }
        };
        // Defers pruning and refilling by 10 ms on the main thread, so both run after getWebView
        // has returned its view.
        mainHandler.postDelayed(postGetWebViewRunnable, 10);
        return gzlWebView;
    }

    private GZLWebView createNewWebView(boolean isNewPackage, String pageId) {
        GZLLog.i("GZL_PRELOAD", "WebViewPool getWebView isNewPackage pageId: " + isNewPackage + " " + pageId);
        GZLWebView gzlWebView;
        try {
            // Construction errors are caught and tracked, and null is returned. preloadWebView and
            // the refill skip storing null, but getWebView passes it to its caller.
            gzlWebView = new GZLWebView(GZLMiniAppUtil.getApplication(), isNewPackage, pageId);
        } catch (Throwable e) {
            GZLLog.w(TAG, "create new webview error: " + e.getMessage());
            TrackUtil.eventMissingWebViewPackageException();
            return null;
        }
        // Pooled views fill their parent in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        gzlWebView.setLayoutParams(layoutParams);
        return gzlWebView;
    }

    public void setMaxPoolSize(int size) {
        maxSize = size;
    }

    /**
     * Releases each pooled view before clearing the map. Removing all callbacks cancels a pending
     * refill that would otherwise repopulate the pool after release.
     */
    public void release() {
        if (listAvailableWebViews != null) {
            listAvailableWebViews.clear();
        }
        if (mapAvailableWebViews != null) {
            for (GZLWebView pooledWebView : mapAvailableWebViews.values()) {
                pooledWebView.release();
            }
            mapAvailableWebViews.clear();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
