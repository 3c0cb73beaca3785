/*
 * Abstract base for a mini app's JS service environment that turns native app, page and route
 * events into (category, event type, params) calls on the subclass's miniAppEventResultCallback.
 * Service-handler calls and events that arrive before the service script reports itself loaded are
 * queued and replayed by onServiceLoaded. The loaded flag and both queues are shared state guarded
 * by cacheLock. Subclasses supply app info, plugin constants, theme and debug-script injection,
 * extra-script evaluation and event delivery. Most script-execution hooks here are empty no-ops.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerTask;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;
import com.zenlanex.smart.gzlminiapp.webview.bean.EventMethod;
import com.zenlanex.smart.gzlminiapp.webview.bean.InvokeMethod;
import com.calverex.android.universal.apimanager.TUNIApiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class BaseServiceEnvironment<T, V> implements IServiceJSEnvironment<T, V> {
    private final String TAG = BaseServiceEnvironment.class.getSimpleName();

    /**
     * Owning mini app; appOnShow, appOnHide and appOnUnload do nothing while it is null.
     */
    protected MiniApp miniApp;

    public MiniApp getMiniApp() {
        return miniApp;
    }

    @Override
    public IServiceJSEnvironment<?, ?> createNextServiceEnvIfHas() {
        return null;
    }

    /**
     * Calls to serviceHandler made before the service loaded, kept in arrival order until
     * onServiceLoaded replays them.
     */
    private final List<InvokeMethod<String>> listCacheInvokeMethods = new CopyOnWriteArrayList<>();
    /**
     * Events raised before the service loaded, replayed after the queued invocations.
     */
    private final List<EventMethod> listCacheEventMethods = new CopyOnWriteArrayList<>();
    /**
     * Per-instance worker returned by getJSWorkerThread; container resume and pause notifications
     * are posted to it.
     */
    protected final JSWorkerThread jsWorker = new JSWorkerThread();
    /**
     * Volatile so isServiceLoaded() can read it without the lock; the write and every
     * check-then-enqueue still happen under cacheLock.
     */
    private volatile boolean isServiceLoaded = false;
    private final Object cacheLock = new Object();

    @Override
    public JSWorkerThread getJSWorkerThread() {
        return jsWorker;
    }

    @Override
    public T runtime() {
        return null;
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo miniAppInfo) {
        setMiniAppInfo(miniAppInfo, null);
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo miniAppInfo, IGZLResultCallback2<Object> ifLoadSuccess) {
        injectMiniAppInfo(miniAppInfo);
        injectPluginConstant(ifLoadSuccess);
        injectThemeInfo();
    }

    protected abstract void injectMiniAppInfo(MiniAppInfo miniAppInfo);

    @Override
    public void executeVoidScript(String script, String sourceURL, IGZLResultCallback2<String> finish) {
    }

    @Override
    public void executeVoidScript(IJSProvider scriptProvider, String sourceURL, IGZLResultCallback2<String> finish) {
    }

    @Override
    public void executeJSPath(String path, IJSProvider jsProvider, IGZLResultCallback2<String> finish) {
    }

    @Override
    public void executeVoidScriptByPath(String path, String javascriptContent, IGZLResultCallback2<String> ifScriptLoadFinish) {
    }

    @Override
    public void executeAppServiceJson(IGZLResultCallback2<String> finish) {
    }

    @Override
    public abstract void injectPluginConstant(IGZLResultCallback2<Object> ifLoadSuccess);

    @Override
    public abstract void injectThemeInfo();

    @Override
    public void apiResultCallback(V callback, String errMsg, String errorCallbackId) {
    }

    @Override
    public void apiResultCallbackIDE(com.zenlanex.smart.gzlminiapp.core.api.ide.Error error, String data, String errorCallbackId) {
    }

    @Override
    public void serviceInvoke(String pageId, String request, V code) {
    }

    @Override
    public abstract void evalExtraScript(String extraScript, IGZLResultCallback2<Boolean> success);

    @Override
    public void invokeIDEA(String method, String args, String callbackId) {
    }

    @Override
    public void onServiceLoaded() {
        GZLLog.i("ServiceLoad-" + TAG, "isServiceLoaded true");
        synchronized (cacheLock) {
            isServiceLoaded = true;
        }
        // Queued invocations are replayed before queued events, each group in arrival order; in
        // this class serviceHandler is an empty body, so replay has effect only through an
        // override.
        if (listCacheInvokeMethods != null && !listCacheInvokeMethods.isEmpty()) {
            for (InvokeMethod<String> listCacheInvokeMethod : listCacheInvokeMethods) {
                serviceHandler(listCacheInvokeMethod.pageId, listCacheInvokeMethod.callbackId, listCacheInvokeMethod.args);
            }
            // Clearing after the loop drops nothing: with the flag already true, no new entries
            // can be added.
            listCacheInvokeMethods.clear();
        }

        if (listCacheEventMethods != null && !listCacheEventMethods.isEmpty()) {
            for (EventMethod listCacheEventMethod : listCacheEventMethods) {
                miniAppEventResultCallback(listCacheEventMethod.eventName, listCacheEventMethod.eventType, listCacheEventMethod.eventParams);
            }
            listCacheEventMethods.clear();
        }
    }

    @Override
    public boolean isServiceLoaded() {
        return isServiceLoaded;
    }

    @Override
    public void serviceHandler(String pageId, int callbackId, String args) {
    }

    @Override
    public void postTaskDelay(String event, int ms, boolean isEventType, IGZLResultCallback<String> resultCallback) {
    }

    @Override
    public void cancelTask(String event) {
    }

    @Override
    public void onNativeDomChange(String webviewId, String domInfo) {
    }

    /**
     * 注入调试js（开启调试js注入时）
     */
    protected void loadDebugJS() {
        // Each configured debug script goes to executeDebugScript in list order; if injection is
        // disabled or the list is null or empty, nothing runs.
        if (!GZLDebugUtil.isInjectDebugJS()) {
            return;
        }
        List<GZLDebugUtil.DebugJsInfo> listJS = GZLDebugUtil.getDebugJS();
        if (listJS == null || listJS.isEmpty()) {
            return;
        }

        for (GZLDebugUtil.DebugJsInfo debugJsInfo : listJS) {
            executeDebugScript(debugJsInfo);
        }
    }

    protected abstract void executeDebugScript(GZLDebugUtil.DebugJsInfo debugJsInfo);

    @Override
    public final void appOnShow(Map<String, Object> query) {
        if (miniApp == null) {
            return;
        }
        if (query == null) {
            query = new HashMap<>(2);
        }
        query.put("appId", miniApp.getMiniAppId());
        lifeCycleEvent("App.onShow", query);

        // The resume notification is posted to the worker after the lifecycle event has been
        // delivered or queued.
        JSWorkerThread worker = getJSWorkerThread();
        if (worker != null) {
            worker.execute(new JSWorkerTask() {
                @Override
                public void run() {
                    TUNIApiManager.onContainerResume(miniApp.getPluginUniContext());
                }
            });
        }
    }

    @Override
    public void appOnHide() {
        if (miniApp == null) {
            return;
        }
        Map<String, Object> query = new HashMap<>(2);
        query.put("appId", miniApp.getMiniAppId());
        lifeCycleEvent("App.onHide", query);

        JSWorkerThread worker = getJSWorkerThread();
        if (worker != null) {
            worker.execute(new JSWorkerTask() {
                @Override
                public void run() {
                    TUNIApiManager.onContainerPause(miniApp.getPluginUniContext());
                }
            });
        }
    }

    @Override
    public void appOnUnload() {
        if (miniApp == null) {
            return;
        }
        Map<String, Object> query = new HashMap<>(2);
        query.put("appId", miniApp.getMiniAppId());
        lifeCycleEvent("App.onUnload", query);

    }

    @Override
    public void appOnEvent(String key, String iconPath, String text) {
        Map<String, Object> query = new HashMap<>(4);
        query.put("appId", miniApp.getMiniAppId());
        query.put("key", key);
        query.put("iconPath", iconPath);
        query.put("text", text);
        lifeCycleEvent("App.onEvent", query);
    }

    @Override
    public void onThemeChange(boolean isDarkMode) {
        Map<String, Object> query = new HashMap<>(3);
        query.put("appId", miniApp.getMiniAppId());
        query.put("theme", isDarkMode ? "dark" : "light");
        lifeCycleEvent("App.onThemeChange", query);
    }

    @Override
    public void onPageNotFound(String path, String query, Boolean isEntryPage) {
        Map<String, Object> queries = new HashMap<>(3);
        queries.put("path", path);
        queries.put("query", query);
        queries.put("isEntryPage", isEntryPage);
        lifeCycleEvent("App.onPageNotFound", queries);
    }

    @Override
    public void onCloseEvent() {
        // Passes a null params map to the event callback.
        lifeCycleEvent("App.onCloseEvent", null);
    }

    @Override
    public void onMoreEvent(MoreEventType type) {
        // Kotlin mapOf with a single pair gives a read-only one-entry map holding the type string
        // from MoreEventType.
        lifeCycleEvent("App.onMoreEvent", MapsKt.mapOf(new Pair<String, Object>("type", type.getType())));
    }

    @Override
    public void onPullDownRefresh(String webviewId) {
        Map<String, Object> query = new HashMap<>(2);
        query.put("webviewId", webviewId);
        GZLLog.i("launch step", "----onPullDownRefresh----");
        lifeCycleEvent("Page.onPullDownRefresh", query);
    }

    @Override
    public void onViewLoaded(String pageId) {
    }

    @Override
    public void onPageOnShow(String pageId) {
    }

    @Override
    public void onBackEvent(String webviewId) {
        Map<String, Object> query = new HashMap<>(2);
        query.put("webviewId", webviewId);
        GZLLog.i("launch step", "----onBackEvent----");
        lifeCycleEvent("Page.onBackEvent", query);
    }

    @Override
    public void onOrientationChange(String webviewId, String orientation, Map<String, Integer> wh) {
        GZLLog.i("launch step", "----onOrientationChange----type: " + orientation + ", pageId: " + webviewId + ", size: " + wh);
        Map<String, Object> query = new HashMap<>(4);
        query.put("webviewId", webviewId);
        query.put("type", orientation);
        query.put("size", wh);
        lifeCycleEvent("Page.onOrientationChange", query);
    }

    @Override
    public void onSwitchTab(String webviewId, String url) {
        routeChangeEvent("switchTab", webviewId, url, null);
    }

    @Override
    public void onNavigateTo(String webviewId, String url, String type) {
        routeChangeEvent("navigateTo", webviewId, url, type);
    }

    @Override
    public void onNavigateBack(int delta) {
        // Back navigation carries only the step count, not a page id or URL.
        navigatorBackEvent(delta);
    }

    @Override
    public void onReLaunch(String webviewId, String url) {
        routeChangeEvent("reLaunch", webviewId, url, null);
    }

    @Override
    public void onRedirectTo(String webviewId, String url, String type) {
        routeChangeEvent("redirectTo", webviewId, url, type);
    }

    private void routeChangeEvent(String eventType, String webviewId, String url, String type) {
        // Category is "routeChange" and eventType is the navigation kind. Example:
        // onNavigateTo("w1", "/p/a", "") sends {webviewId: w1, url: /p/a} because an empty type is
        // left out.
        Map<String, Object> query = new HashMap<>();
        query.put("webviewId", webviewId);
        query.put("url", url);
        if (!TextUtils.isEmpty(type)) {
            query.put("type", type);
        }
        miniAppEventResultCallback("routeChange", eventType, query);
    }

    private void navigatorBackEvent(int delta) {
        Map<String, Object> query = new HashMap<>();
        query.put("delta", delta);
        miniAppEventResultCallback("routeChange", "navigateBack", query);
    }

    private void lifeCycleEvent(String eventType, Map<String, Object> query) {
        // Every app and page lifecycle event uses the "lifeCycle" category.
        miniAppEventResultCallback("lifeCycle", eventType, query);
    }

    protected final boolean isInterceptEventResultCallback(String category, String eventType, Map<String, ?> query) {
        // The check and the enqueue share one lock, so onServiceLoaded cannot flip the flag
        // between them. A true result means the event was queued and must not be delivered now;
        // the params map is stored by reference.
        synchronized (cacheLock) {
            if (!isServiceLoaded()) {
                EventMethod eventMethod = new EventMethod();
                eventMethod.eventName = category;
                eventMethod.eventType = eventType;
                eventMethod.eventParams = query;
                listCacheEventMethods.add(eventMethod);
                return true;
            }
        }
        return false;
    }

    protected final boolean isInterceptServiceHandler(String pageId, int callbackId, String args) {
        // Same contract as the event variant: true means the invocation is queued for replay
        // through serviceHandler after load; false means the caller should handle it immediately.
        synchronized (cacheLock) {
            if (!isServiceLoaded()) {
                InvokeMethod<String> invokeMethod = new InvokeMethod<>();
                invokeMethod.pageId = pageId;
                invokeMethod.callbackId = callbackId;
                invokeMethod.args = args;
                listCacheInvokeMethods.add(invokeMethod);
                return true;
            }
        }
        return false;
    }

    /**
     * Delivers one event to the JS side; the category is either "lifeCycle" or "routeChange" for
     * the events this class raises.
     */
    protected abstract void miniAppEventResultCallback(String category, String eventType, Map<String, ?> query);
}
