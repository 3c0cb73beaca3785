/*
 * Builds MiniApp instances for launch and warms up their JavaScript runtime ahead of use. Each
 * create path makes a WrapperV8 service environment and a fresh page manager. It then runs a
 * readiness check for IDE debug mode and for a framework that is downloaded and present locally.
 * When the check passes, it sets the framework info and starts the runtime, falling back once to
 * the next engine on failure. createMiniApp hands out an instance kept by preCreateMiniApp if one
 * is waiting, and otherwise builds a new one. Every entry point also posts a WebView pool preload
 * to the main thread.
 */
package com.zenlanex.smart.gzlminiapp.miniapp.preload;

import com.zenlanex.smart.gzlminiapp.core.api.IMiniAppPreload;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener;
import com.zenlanex.smart.gzlminiapp.webview.manager.GZLWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment;
import com.zenlanex.smart.gzlminiapp.webview.web.WebViewPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GZLPreloadManager implements IMiniAppPreload {
    private static final String TAG = "GZLPreloadManager";

    /**
     * 无参数预加载接口用到的监听器
     */
    private volatile OnPreloadListener onPreloadListener;

    /**
     * 需要通知onPreloadListeners
     */
    private List<OnPreloadListener> onPreloadListeners = new CopyOnWriteArrayList<>();

    /**
     * Holds instances built ahead by preCreateMiniApp, and createMiniApp takes them from the
     * front. Only preCreateMiniApp adds to it, and only when the list is empty.
     */
    private List<MiniApp> listPreloadMiniApps = new CopyOnWriteArrayList<>();

    /**
     * 用于获取平台配置
     */
    private final AbsPlatformConfigService mAbsPlatformConfigService = new PlatformConfigServiceImpl();

    /**
     * Unlike the other two variants, this one never sets status 1, so the status stays 0 until the
     * runtime callback sets 2.
     */
    private MiniApp create() {
        GZLLog.i("launch step", "---create---");
        GZLServiceEnvironment<?, ?> gzlServiceEnvironment = initServiceEnvironmentWhenCreate();
        MiniApp miniApp = initMiniAppWhenCreate(gzlServiceEnvironment);
        if (preloadMiniAppCheck(miniApp)) {
            preloadMiniAppWhenCreate(miniApp);
        }
        return miniApp;
    }

    /**
     * Same as the no-argument variant, but it stores the tab flag and sets status 1 before the
     * preload starts, so the instance shows as in progress until the runtime callback sets 2 or
     * resets it to 0.
     */
    private MiniApp create(boolean isAppTabMiniApp) {
        GZLLog.i("launch step", "---create---");
        GZLServiceEnvironment<?, ?> gzlServiceEnvironment = initServiceEnvironmentWhenCreate();
        MiniApp miniApp = initMiniAppWhenCreate(gzlServiceEnvironment);
        miniApp.setIsAppTabMiniApp(isAppTabMiniApp);
        if (preloadMiniAppCheck(miniApp)) {
            miniApp.setPreloadStatus(1);
            preloadMiniAppWhenCreate(miniApp);
        }
        return miniApp;
    }

    /**
     * The preload waits on the platform config for this mini app. The config call returns whether
     * a cached config already exists. The direct path below starts the preload only when the call
     * reported a cache, and the listener starts it only when it reports no cache after the fetch
     * succeeds or fails.
     */
    private MiniApp create(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, int devType, String pid) {
        GZLLog.i("launch step", "---create--- miniAppId " + miniAppId);
        GZLServiceEnvironment<?, ?> gzlServiceEnvironment = initServiceEnvironmentWhenCreate();
        MiniApp miniApp = initMiniAppWhenCreate(gzlServiceEnvironment);

        // The listener below captures this value. When the check fails, it has already reported
        // its result code to the listeners.
        boolean isPreCheckOk = preloadMiniAppCheck(miniApp);
        GZLLog.d(TAG, "isPreCheckOk " + isPreCheckOk);
        if (isPreCheckOk) {
            miniApp.setPreloadStatus(1);
        }
        boolean hasConfigCache = mAbsPlatformConfigService.getAndUpdatePlatformConfig(
                miniAppId,
                channelId,
                isIgnoreAiPtChannelCache,
                devType == 3,
                pid,
                new OnPlatformConfigGetListener() {
                    @Override
                    public void onSuccess(boolean hasCache) {
                        if (!hasCache && isPreCheckOk) {
                            GZLLog.d(TAG, "onCheck onSuccess hasCache is false... preloadMiniAppWhenCreate ");
                            preloadMiniAppWhenCreate(miniApp);
                        }
                    }

                    @Override
                    public void onError(boolean hasCache) {
                        if (!hasCache && isPreCheckOk) {
                            GZLLog.d(TAG, "onCheck onError  hasCache is false... preloadMiniAppWhenCreate ");
                            preloadMiniAppWhenCreate(miniApp);
                        }
                    }
                });
        // 有缓存配置时直接预加载
        if (hasConfigCache && isPreCheckOk) {
            GZLLog.d(TAG, "hasConfigCache And isPreCheckOk preloadMiniAppWhenCreate ");
            preloadMiniAppWhenCreate(miniApp);
        }
        return miniApp;
    }

    /**
     * Returns null when engine creation throws, and the MiniApp is then built with a null
     * environment. The preload path later installs a factory for the same engine type.
     */
    private GZLServiceEnvironment<?, ?> initServiceEnvironmentWhenCreate() {
        GZLServiceEnvironment<?, ?> gzlServiceEnvironment = null;
        GZLLog.i(TAG, "create " + GZLDebugUtil.getJSEngine());
        GZLDebugUtil.getJSEngine();
        try {
            gzlServiceEnvironment = GZLServiceEnvironment.createWrapperV8Engine();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return gzlServiceEnvironment;
    }

    private MiniApp initMiniAppWhenCreate(GZLServiceEnvironment gzlServiceEnvironment) {
        GZLWebViewPageManager gzlWebViewManager = new GZLWebViewPageManager();
        MiniApp miniApp = new MiniApp(gzlServiceEnvironment, gzlWebViewManager);
        // 0 marks an instance with no preload running; preloadMiniApp moves it to 2 on success and
        // back to 0 on failure.
        miniApp.setPreloadStatus(0);
        return miniApp;
    }

    private void preloadMiniAppWhenCreate(MiniApp miniApp) {
        // Installs, before the runtime starts, a factory that builds a new WrapperV8 environment
        // on each call.
        miniApp.setJSCreater(() -> {
            return GZLServiceEnvironment.createWrapperV8Engine();
        });
        preloadMiniApp(miniApp);
    }

    @Override
    public MiniApp createMiniApp() {
        GZLLog.i("GZL_PRELOAD", "GZLPreloadManager createMiniApp preloadWebView ");
        // The WebView warm-up is posted whether or not a pooled instance exists.
        preloadWebView();
        if (listPreloadMiniApps.size() > 0) {
            return listPreloadMiniApps.remove(0);
        }
        return create();
    }

    @Override
    public MiniApp createMiniApp(boolean isAppTabMiniApp) {
        GZLLog.i("GZL_PRELOAD", "GZLPreloadManager createMiniApp preloadWebView ");
        preloadWebView();
        // The tab flag is applied only to a newly built instance; a pooled one is returned
        // unchanged, and its check is not run again.
        if (listPreloadMiniApps.size() > 0) {
            return listPreloadMiniApps.remove(0);
        }
        return create(isAppTabMiniApp);
    }

    @Override
    public MiniApp createMiniApp(String miniAppId, String channelId, boolean isIgnoreAiPtChannelCache, int devType, String pid) {
        preloadWebView();
        if (listPreloadMiniApps.size() > 0) {
            // The id, channel and device arguments are used only when a new instance is built; a
            // pooled instance skips the config fetch entirely.
            return listPreloadMiniApps.remove(0);
        }
        return create(miniAppId, channelId, isIgnoreAiPtChannelCache, devType, pid);
    }

    @Override
    public void preCreateMiniApp() {
        GZLLog.i("GZL_PRELOAD", "GZLPreloadManager preCreateMiniApp " + "preloadWebView ");
        preloadWebView();
        // Nothing is built while an instance is already waiting, so this method adds to the pool
        // only when it is empty.
        if (listPreloadMiniApps.size() > 0) {
            return;
        }
        listPreloadMiniApps.add(create());
    }

    @Override
    public void preloadMiniApp(MiniApp miniApp, OnPreloadListener listener) {
        GZLLog.i("launch step", "---start preloadMiniApp--- listener " + listener);
        // Any earlier single listener is replaced before the check runs, so even a failed check
        // reports to this listener.
        setPreloadListener(listener);
        if (preloadMiniAppCheck(miniApp)) {
            preloadMiniApp(miniApp);
        }
    }

    private boolean preloadMiniAppCheck(final MiniApp miniApp) {
        GZLLog.e("launch step", "---- preloadMiniAppCheck  onPreloadListener " + onPreloadListener);
        // 1. 需要检查 框架是否有下载并且可用
        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniApp.getMiniAppId())) {
            // 如果是Ide则直接使用
            onPreloadResult(90909090);
            // The code reported just above is the same 90909090 that is sent after a successful
            // preload, yet false is returned, so no runtime is built in IDE debug mode.
            GZLLog.e("launch step", "---- isIDEDebug, preloadMiniAppCheck is false ---");
            return false;
        }

        // The framework counts as usable only when the download status is 2 and the files for the
        // newest framework info exist locally; any other status, or a missing copy, reports 10001.
        MiniAppFrameworkInfo frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
        int status = GZLFrameworkManager.getDownloadStatus();
        boolean isFrameworkExist = GZLFrameworkManager.isLocalFrameworkExist(frameworkInfo);
        if (status != 2 || !isFrameworkExist) {
            onPreloadResult(10001);
            GZLLog.e("launch step", "---- preload fail with framework is not exist, preloadMiniAppCheck is false ---");
            return false;
        }
        GZLLog.e("launch step", "---- preloadMiniAppCheck is true ---");
        return true;
    }

    /**
     * Sets the framework info first, then creates the runtime. On failure it tries the next engine
     * once. When there is no next engine, the failure code is sent to the listeners.
     */
    private void preloadMiniApp(MiniApp miniApp) {
        GZLLog.d("launch step", "preloadMiniApp status " + miniApp.getPreloadStatus());

        MiniAppFrameworkInfo frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
        // The framework info is read again here rather than reused from the check, so the instance
        // gets the newest info at preload time.
        miniApp.setFrameworkInfo(frameworkInfo);
        miniApp.createJSRuntime(miniApp, isOk -> {
            GZLLog.i("launch step", "---end createJSRuntime preload framework isOk: " + isOk + "---");
            // 初始化成功
            if (isOk != null && isOk) {
                miniApp.setPreloadStatus(2);
                onPreloadResult(90909090);
            } else { // 初始化失败
                // The fallback happens at most once: the callback of updateIJSEnvironment reports
                // its result directly and does not try a further engine.
                IServiceJSEnvironment<?, ?> nextJSEngine = miniApp.createNextServiceEnvIfHas();
                if (nextJSEngine != null) { // 有下一个引擎
                    // Only a switch from WrapperV8 to J2V8 is tracked.
                    if (miniApp.getJSEngineType() == JSEngineType.WrapperV8 && nextJSEngine.getJSEngineType() == JSEngineType.J2V8) {
                        TrackUtil.eventWrapperV8ToJ2V8(miniApp);
                    }
                    miniApp.updateIJSEnvironment(nextJSEngine, it -> {
                        if (Boolean.TRUE.equals(it)) {
                            miniApp.setPreloadStatus(2);
                            onPreloadResult(90909090);
                        } else {
                            miniApp.setPreloadStatus(0);
                            onPreloadResult(10012);
                        }
                    });
                } else {
                    miniApp.setPreloadStatus(0);
                    onPreloadResult(10012);
                }
            }
        });
    }

    @Override
    public void setPreloadListener(OnPreloadListener listener) {
        GZLLog.i("launch step", "setPreloadListener  listener " + listener);
        this.onPreloadListener = listener;
    }

    @Override
    public void addPreloadListener(OnPreloadListener listener) {
        onPreloadListeners.add(listener);
    }

    /**
     * 通知无参数预加载接口结果
     */
    private void onPreloadResult(int code) {
        // The single listener is notified before the listed ones.
        if (this.onPreloadListener != null) {
            this.onPreloadListener.onPreloadFinish(code);
        }
        for (OnPreloadListener onPreloadListener : onPreloadListeners) {
            onPreloadListener.onPreloadFinish(code);
        }
        // Emptying the list makes these listeners one-shot, while the single listener stays
        // registered.
        onPreloadListeners.clear();
    }

    @Override
    public void clearListener() {
        // Only the single listener is cleared; listeners in the list stay until the next result is
        // reported.
        setPreloadListener(null);
    }

    private void preloadWebView() {
        // The WebView pool preload always runs on the main thread, whatever thread calls in.
        ThreadPoolManager.runOnMainThread(() -> {
            WebViewPool.getInstance().preloadWebView();
        });

    }

}
