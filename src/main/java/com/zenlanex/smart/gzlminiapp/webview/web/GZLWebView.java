/*
 * Renders one mini-app page inside a WebView and connects it to the native side through a web view
 * client, a chrome client and a JavaScript bridge. There are two load paths. In the preload path,
 * a shared page frame is loaded early; once both the frame and the service side are ready, data,
 * theme and language scripts are injected and the page is routed inside the frame. Otherwise a
 * full page URL is built and loaded directly. loadRenderView must run first to supply the mini
 * app, page id and path. Each load also starts a timer that reports a white screen if the bridge
 * never signals that the view loaded.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewBridge;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPageManager;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerTouchEventDispatcher;
import com.zenlanex.smart.gzlminiapp.core.difflayer.widget.DLSVGParent;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.io.File;
import java.util.Map;

/**
 * GZL Web view for rendering page.
 *
 */
public class GZLWebView extends LoadMoreWebView implements IWebViewPage {

    private final String TAG = GZLWebView.class.getSimpleName();

    /**
     * Pending white-screen task. Each start replaces it, so cancelWhiteScreenTimer can only remove
     * the most recently started one.
     */
    private Runnable whiteScreenRunnable;

    /**
     * Set to null in release; the framework download callback checks this to detect that the view
     * was released before it fired.
     */
    private GZLWebViewClient gzlWebViewClient;

    /**
     * Volatile because it is written through setBackEventHandler and read through
     * isBackEventHandler, possibly from different threads.
     */
    private volatile boolean isBackEventHandler = false;

    /**
     * Sent as the webviewId query parameter of built URLs and used as the key for this page's
     * diff-layer page and touch dispatcher.
     */
    private String pageId;

    /**
     * Stored as given and may still carry a query string; loadPage and getFullFunctionPagePath
     * strip it, while getFullPagePath keeps it.
     */
    private String pagePath;
    /**
     * Registered under the name nativeJSBridge. Its isViewLoaded flag decides whether the
     * white-screen timer reports, and it is nulled in release.
     */
    private GZLJsBridgeWeb jsWebBridge;
    private IOnScrollListener mListener;

    /**
     * Returns null when no mini app is attached or it has no current activity.
     */
    public Window getActivityWindow() {
        Activity activity = getActivity();
        return activity != null ? activity.getWindow() : null;
    }

    public Activity getActivity() {
        return miniApp != null ? miniApp.getCurrentActivity() : null;
    }

    /**
     * Preload is on by default, with webViewId "100".
     */
    public GZLWebView(Context context) {
        this(context, true, "100");
    }

    /**
     * Both fields are assigned before init because init reads isNeedPreLoad to decide whether to
     * start the framework preload.
     */
    public GZLWebView(Context context, boolean isNeedPreLoad, String webViewId) {
        super(context);
        this.isNeedPreLoad = isNeedPreLoad;
        this.webViewId = webViewId;
        init();
    }

    /**
     * Layout-inflation path. isNeedPreLoad keeps its false default and webViewId stays null, so no
     * preload starts.
     */
    public GZLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Installs the clients, bridge and config service before any preload, since preloadFramework
     * and later injections depend on all of them.
     */
    private void init() {
        gzlWebViewClient = new GZLWebViewClient();
        setWebChromeClient(new GZLWebChromeClient(this));
        setWebViewClient(gzlWebViewClient);
        addJavascriptInterface(jsWebBridge = new GZLJsBridgeWeb(this), "nativeJSBridge");
        mAbsPlatformConfigService = new PlatformConfigServiceImpl();

        if (this.isNeedPreLoad) {
            GZLLog.i("GZL_PRELOAD", "preloadFramework start : isNeedPreLoad ==" + this.isNeedPreLoad);
            preloadFramework();
        }

    }

    /**
     * Acts on the framework download status. For statuses 0 and 1 it waits for a download
     * callback, for status 2 it loads the page frame at once, and for any other status it does
     * nothing, so isNeedPreLoad remains true.
     */
    private void preloadFramework(){
        int status = GZLFrameworkManager.getDownloadStatus();
        GZLLog.i("GZL_PRELOAD","Framework status: " + status);

        switch (status) {
            case 0:
            case 1:
                GZLLog.i("GZL_PRELOAD", "addDownloadCallback");
                GZLFrameworkManager.addDownloadCallback(result -> {
                    if (gzlWebViewClient == null) return;
                    // On a failed or missing result, preload is abandoned. If the service side
                    // already asked to load, the full page URL is loaded here, because no frame
                    // exists to report preload success.
                    if (result == null || !result.isSuccess) {
                        GZLLog.i("GZL_PRELOAD", "preloadFramework fail");
                        this.isNeedPreLoad = false;
                        gzlWebViewClient.isNeedPreLoad(false);
                        if (this.startLoadUrlAfterServiceLoaded) {
                            loadUrl(getFullPagePath(pagePath, pageId));
                            startWhiteScreenTimer();
                        }
                        return;
                    }
                    // Only loads the frame if preload is still wanted; loadRenderView may have
                    // turned it off when the page id differs from webViewId.
                    if (this.isNeedPreLoad) loadPageFrame();
                });
                break;
            case 2:
                loadPageFrame();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the local page frame for the newest framework info if it exists. Otherwise it falls
     * back to the direct path in the same way as a download failure, loading the full URL only if
     * the service side has already requested it.
     */
    private void loadPageFrame() {
        MiniAppFrameworkInfo newFrameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
        boolean isPageFrameExist = GZLFrameworkManager.isLocalPageFrameExist(newFrameworkInfo);
        GZLLog.i("GZL_PRELOAD", "isPageFrameExist webViewId: " + isPageFrameExist +" " + webViewId);
        if (isPageFrameExist) {
            loadUrl("https://thing.miniapp.example/framework/page-frame.html?webviewId=" + webViewId);
        } else if (this.isNeedPreLoad) {
            GZLLog.i("GZL_PRELOAD", "reset isNeedPreLoad and startLoadUrlAfterServiceLoaded : " + this.startLoadUrlAfterServiceLoaded);
            this.isNeedPreLoad = false;
            gzlWebViewClient.isNeedPreLoad(false);
            if (this.startLoadUrlAfterServiceLoaded) {
                loadUrl(getFullPagePath(pagePath, pageId));
                startWhiteScreenTimer();
            }
        }
    }

    /**
     * Only stores state and configures the client; no page is loaded until
     * loadUrlAfterServiceLoaded. The fields are assigned before the null check, so an invalid call
     * still overwrites the previous page id and path.
     */
    @Override
    public void loadRenderView(MiniApp miniApp, String pageId, String pagePath, boolean isFullScreen) {
        this.miniApp = miniApp;
        this.pageId = pageId;
        this.pagePath = pagePath;
        if (miniApp == null || TextUtils.isEmpty(pagePath)) {
            GZLLog.e(TAG, "---miniApp obj is null, miniApp: " + miniApp + ". Or pagePath is null: " + pagePath);
            return;
        }
        if (this.jsWebBridge != null) {
            this.jsWebBridge.setMiniApp(miniApp);
        }

        // Preload survives only for the page whose id equals this view's webViewId. For example,
        // with webViewId "100", page "100" keeps preload on, while page "3" turns it off.
        if (!TextUtils.equals(this.webViewId, pageId)) isNeedPreLoad = false;
        if (gzlWebViewClient != null) {
            gzlWebViewClient.setMiniApp(miniApp);
            gzlWebViewClient.setPageId(pageId);
            gzlWebViewClient.isFullScreen(isFullScreen);
            gzlWebViewClient.isNeedPreLoad(isNeedPreLoad);
            gzlWebViewClient.setLoadPath(pagePath);
        }

        this.isFullScreen = isFullScreen;
        GZLLog.i("GZL_PRELOAD", "loadRenderView pageId isFullScreen isNeedPreLoad pagePath  : " + pageId + " " + isFullScreen + " " + isNeedPreLoad + " " + pagePath);
        GZLLog.i("GZL_PRELOAD_TIME", "loadRenderView time " + System.currentTimeMillis());
    }

    private AbsPlatformConfigService mAbsPlatformConfigService;
    public volatile boolean isNeedPreLoad = false;

    public volatile boolean isPreLoadSuccess = false;
    /**
     * Records that the service side asked to load before the frame reported preload success, so
     * isViewPreLoadedSuccess knows to inject.
     */
    private volatile boolean startLoadUrlAfterServiceLoaded = false;
    private boolean isFullScreen = false;

    private String webViewId;
    /**
     * Synchronized with isViewPreLoadedSuccess, so whichever of the two runs second triggers the
     * single injection. If the frame is ready it injects now; otherwise it sets the flag and
     * leaves the injection to the other method. Without preload, it loads the full URL and starts
     * the timer.
     */
    @Override
    public synchronized void loadUrlAfterServiceLoaded() {
        GZLLog.i("GZL_PRELOAD_TIME", "loadUrlAfterServiceLoaded time " + System.currentTimeMillis());
        GZLLog.i("GZL_PRELOAD", "loadUrlAfterServiceLoaded isNeedPreLoad : " + this.isNeedPreLoad);
        if (this.isNeedPreLoad) {
            GZLLog.i("GZL_PRELOAD", "loadUrlAfterServiceLoaded isPreLoadSuccess: " + this.isPreLoadSuccess);
            // 更新注入js; 刷新iframe 指向地址;
            if (this.isPreLoadSuccess) {
                injectMiniAppDataJs(isFullScreen, pagePath);
            } else {
                this.startLoadUrlAfterServiceLoaded = true;
            }
        } else {
            loadUrl(getFullPagePath(pagePath, pageId));
            startWhiteScreenTimer();
        }
    }

    /**
     * Concatenates the optional vConsole script, the environment constants, the theme script and
     * the language script, then evaluates them as one script. Only in the result callback is the
     * page routed and the timer started, so the page never runs before the constants exist.
     * miniApp must be non-null because it is dereferenced directly.
     */
    public void injectMiniAppDataJs(boolean isFullScreen, String pagePath) {
        GZLLog.i("GZL_PRELOAD", "injectMiniAppDataJs isFullScreen pagePath : " + isFullScreen + " " + pagePath);
        StringBuilder stringBuilder = new StringBuilder();
        String vConsoleDebugOnJS = GZLMiniAppUtil.getVConsoleDebugOnJS(miniApp);
        if (!TextUtils.isEmpty(vConsoleDebugOnJS)) {
            stringBuilder.append(vConsoleDebugOnJS).append("\n");
        }
        Map<String, Object> mergeConfigAppThemeMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(miniApp.getMiniAppId(), miniApp.getChannelId());
        // ${referrer} becomes the previous page on this mini app's stack, and ${onIde} becomes
        // "true" only when the version type equals 100.
        String envJS = GZLJSCache.getGZLConstantWebView(isFullScreen, mergeConfigAppThemeMap, miniApp.getMiniAppId())
                .replace("${referrer}", MiniAppStackUtil.instance(miniApp.getMiniAppId(), miniApp.getExtraId()).getPreviousPage())
                .replace("${onIde}", String.valueOf(100 == miniApp.getMiniAppInfo().getVersionType()));
        GZLLog.i("LOAD=IDE", "GZLWebView - injectMiniAppDataJs");
        stringBuilder.append(envJS).append("\n");
        String configCSSString = AppThemeUtil.getConfigCSSString(mergeConfigAppThemeMap);
        stringBuilder.append(GZLJSCache.getNewThemeJsReplaceByConfig(configCSSString)).append("\n");
        stringBuilder.append(getLanguageJs()).append("\n");
        evaluateJavascript(stringBuilder.toString(), s -> {
            GZLLog.i("GZL_PRELOAD", "injectMiniAppDataJs onReceiveValue: " + s);
            loadPage(pagePath);
            startWhiteScreenTimer();
        });
    }

    /**
     * Drops any query before routing, so "pages/a?x=1" becomes "pages/a". JSON.toJSONString turns
     * the path into a quoted, escaped JS string literal.
     */
    private void loadPage(String pagePath) {
        int firstIndexOf = pagePath.indexOf("?");
        pagePath = -1 < firstIndexOf ? pagePath.substring(0, firstIndexOf): pagePath;

        String loadPageJs = "javascript:window.VIEW_LOAD_PAGE({path: " + JSON.toJSONString(pagePath) + "})";
        evaluateJavascript(loadPageJs, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                GZLLog.i("GZL_PRELOAD", "VIEW_LOAD_PAGE onReceiveValue: " + s);
            }
        });
    }

    /**
     * Returns an empty string without a mini app. Otherwise the app's language data is nested
     * under TUNILocalizationManager, and each function app gets an i18n object. For example, appId
     * "fa" yields "window.gzlConstant.initialProperties.fa = {};" followed by "...fa.i18n =", then
     * its language data and ";".
     */
    private String getLanguageJs() {
        if (miniApp == null) return "";
        JSONObject tuniLocalizationManager = miniApp.getLangData();

        JSONObject jsonData = new JSONObject();
        jsonData.put("TUNILocalizationManager", tuniLocalizationManager);

        String jsLanguage = GZLJSCache.getUILanguageJs(jsonData.toJSONString());
        StringBuilder sb = new StringBuilder(jsLanguage);
        for (Map.Entry<String, MiniFunctionApp> item : miniApp.getMiniFunctionAppMap().entrySet()) {
            sb.append(String.format("window.gzlConstant.initialProperties.%s = {};", item.getValue().getAppId()))
                    .append(String.format("window.gzlConstant.initialProperties.%s.i18n = ", item.getValue().getAppId()))
                    .append("\n")
                    .append(item.getValue().getLangData())
                    .append("\n;\n");
        }
        return sb.toString();
    }


    /**
     * Returns pagePath unchanged when there is no mini app or the path is empty, and prefers a
     * function-app URL when one applies. For example, "pages/index?a=1" with page id "7" becomes
     * "/pages/index.html?a=1&webviewId=7", prefixed with the scheme host, mini app id, version and
     * "__miniapp__". Without a query it becomes "/pages/index.html?webviewId=7".
     */
    private String getFullPagePath(String pagePath, String pageId) {
        if (miniApp == null || TextUtils.isEmpty(pagePath)) return pagePath;
        String functionPagePath = getFullFunctionPagePath(pagePath, pageId);
        if (!TextUtils.isEmpty(functionPagePath)) {
            GZLLog.i(TAG, functionPagePath);
            return functionPagePath;
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (!pagePath.startsWith(File.separator)) {
            pagePath = File.separator + pagePath;
        }
        if (pagePath.contains("?")) {
            int index = pagePath.indexOf("?");
            stringBuilder.append(pagePath.substring(0, index));
            stringBuilder.append(".html");
            stringBuilder.append(pagePath.substring(index));
            stringBuilder.append("&webviewId=").append(pageId);
        } else {
            stringBuilder.append(pagePath);
            stringBuilder.append(".html");
            stringBuilder.append("?webviewId=").append(pageId);
        }
        stringBuilder.insert(0, String.format("%s/%s/%s/__miniapp__",
                FileConstants.MINI_APP_SCHEME_HOST,
                miniApp.getMiniAppId(),
                miniApp.getMiniAppVersion()));
        return stringBuilder.toString();
    }

    /**
     * Returns null when the path is not a function route or the function app or its info is
     * missing, so the caller falls back to the normal path. The query is dropped, and the path is
     * placed under the function app's program id and version code without adding a leading slash.
     */
    private String getFullFunctionPagePath(String pagePath, String pageId) {
        if (GZLFunctionalUtils.INSTANCE.isFunctionPageRoute(pagePath)) {
            String appId = GZLFunctionalUtils.INSTANCE.getFunctionalKeyByPath(pagePath);
            MiniFunctionApp functionApp = miniApp.getMiniFunctionApp(appId);
            MiniAppInfo miniFunctionInfo = functionApp == null ? null : functionApp.getMiniFunctionInfo();
            if (miniFunctionInfo == null) return null;
            int firstIndexOf = pagePath.indexOf("?");
            pagePath = -1 < firstIndexOf ? pagePath.substring(0, firstIndexOf) : pagePath;
            String fullUrl = String.format("%s/%s/%s/%s.html?webviewId=%s",
                    FileConstants.MINI_APP_SCHEME_HOST,
                    miniFunctionInfo.getMiniProgramId(),
                    miniFunctionInfo.getVersionCode(),
                    pagePath,
                    pageId
            );
            return fullUrl;
        } else {
            return null;
        }

    }

    /**
     * Bound to the main looper, so the white-screen check runs on the UI thread, where WebView
     * methods such as getSettings must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Waits 5000 ms, or 3000 ms on a high-level device, and adds 6000 ms in debug builds, so a
     * high-level debug device waits 9000 ms. When the delay ends without the bridge reporting a
     * loaded view, it marks the white screen, stops the link at that step and tracks it with the
     * Chrome version parsed from the user agent. Nothing is scheduled without a mini app.
     */
    public void startWhiteScreenTimer() {
        if (miniApp == null) return;
        long delay = 5000;
        if (DeviceUtil.getLevel(getContext()) == DeviceUtil.LEVEL.HIGH) {
            delay = 3000;
        }
        delay = GZLMiniAppUtil.isAppDebug() ? delay + 6000 : delay;
        whiteScreenRunnable = () -> {
            if (jsWebBridge != null && !jsWebBridge.isViewLoaded()) {
                miniApp.setHasWhiteScreen(true);
                MiniAppLinkUtil.getInstance().stopOnStep(miniApp, MiniAppLinkUtil.StopStep.LOAD_JS_WHITE_SCREEN);
                String chromeVersion = null;
                if (getSettings() != null) {
                    chromeVersion = GZLMiniAppUtil.getChromeVersion(getSettings().getUserAgentString());
                }
                TrackUtil.eventWhiteScreen(miniApp, pagePath, chromeVersion);
            }
            cancelWhiteScreenTimer();
        };
        handler.postDelayed(whiteScreenRunnable, delay);
    }

    /**
     * Only removes the runnable currently held; release calls this so the check cannot fire on a
     * destroyed view.
     */
    private void cancelWhiteScreenTimer() {
        handler.removeCallbacks(whiteScreenRunnable);
    }

    private OnPageLoadListener pageLoadListener;

    /**
     * Forwards to the page-load listener, or records a tracking event when none has been set.
     */
    public void onPageAttached() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageFinished();
        } else {
            TrackUtil.eventOnViewLoadedListenerNull(miniApp, "GZLWebView.onPageAttached：pageLoadListener==null");
        }
    }

    public void onPageDrawFinish(Long drawFinishTime) {
        if (pageLoadListener != null) {
            pageLoadListener.onPageDrawFinished(drawFinishTime);
        } else {
            TrackUtil.eventOnViewLoadedListenerNull(miniApp, "GZLWebView.onPageAttached：pageLoadListener==null");
        }
    }

    /**
     * Does nothing for apps with a custom theme. The systemInfo.theme constant is updated before
     * window.onThemeChange is called, so the page handler already reads the new value.
     */
    @Override
    public void onThemeChange(boolean darkMode) {
        if (miniApp.getConfig().isCustomTheme()) {
            return;
        }
        if (jsWebBridge != null) {
            jsWebBridge.updateThemeJs();
        }
        String config = "javascript:window.gzlConstant.systemInfo.theme='" + (darkMode ? "dark" : "light") + "'";
        evaluateJavascript(config, null);
        String themeSet = "javascript:window.onThemeChange('" + (darkMode ? "dark" : "light") + "')";
        evaluateJavascript(themeSet, null);
    }

    /**
     * Takes the mini app from the web view client and returns if it is absent. Builds a script
     * that wraps the merged theme CSS in a :root rule inside a dynamicTheme message meant for the
     * iframes returned by VIEW_FIND_IFRAME; any script error is caught and logged to the page
     * console.
     */
    private void evaluateThemeConfig() {
        MiniApp miniApp = this.gzlWebViewClient.getMiniApp();
        if (miniApp == null) return;
        String themeCSS = mAbsPlatformConfigService.getMergeConfigAppThemeCSS(miniApp.getMiniAppId(), miniApp.getChannelId());
        String js = "try {" +
                "const iframes = window.VIEW_FIND_IFRAME('dynamicTheme=true');" +
                "for (let i = 0; i < iframes.length; i++) {" +
                "const message = { type: 'dynamicTheme', data: ':root { " + themeCSS + " }'  };" +
                "iframe.contentWindow.postMessage(message, '*'); \n" +
                "};" +
                "} catch (e) {console.error('find iframe error', e)}";
        GZLLog.e(TAG, "onThemeChanged evaluateThemeConfig : " + js);
        evaluateJavascript(js, null);
    }


    /**
     * Writes orientation and screen size into the device constants before calling
     * window.onOrientationChange, so the handler sees the new values.
     */
    @Override
    public void onOrientationChange(String orientation, int width, int height) {
        StringBuilder jsCode = new StringBuilder();
        jsCode.append("javascript:window.gzlConstant.deviceInfo.orientation='").append(orientation).append("'").append(";\n");
        jsCode.append("window.gzlConstant.deviceInfo.screenWidth=").append(width).append(";\n");
        jsCode.append("window.gzlConstant.deviceInfo.screenHeight=").append(height).append(";");
        evaluateJavascript(jsCode.toString(), null);


        String onOrientationChangeJs = "javascript:window.onOrientationChange('" + orientation + "')";
        evaluateJavascript(onOrientationChangeJs, null);
        // 将当前页面orientation 设置到pageTable 数据中; 后续页面使用;
        DiffLayerPageManager diffLayerPageManager = DiffLayerBasicEventHandler.getInstance().getDiffLayerPageManager(miniApp.getMiniAppId(), miniApp.getExtraId());
        // The manager or page may be missing for this mini app or page id, in which case the
        // orientation is simply not stored.
        if (diffLayerPageManager != null) {
            DiffLayerPage page = diffLayerPageManager.getDiffLayerPage(pageId);
            if (page != null) {
                page.setPageOrientation(orientation);
            }
        }
    }

    @Override
    public void setOnScrollListener(IOnScrollListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isBackEventHandler() {
        return isBackEventHandler;
    }

    @Override
    public void setBackEventHandler(boolean handler) {
        isBackEventHandler = handler;
    }

    /**
     * Returns false after release, because the bridge is nulled there.
     */
    @Override
    public boolean isViewLoaded() {
        return jsWebBridge != null && jsWebBridge.isViewLoaded();
    }

    /**
     * Called when the preloaded frame is ready. If the service side already requested a load,
     * injection is posted to the UI thread, where evaluateJavascript must run.
     */
    @Override
    public synchronized void isViewPreLoadedSuccess() {
        GZLLog.i("GZL_PRELOAD", "isViewPreLoadedSuccess startLoadUrlAfterServiceLoaded : " + this.startLoadUrlAfterServiceLoaded);
        this.isPreLoadSuccess = true;
        if (startLoadUrlAfterServiceLoaded) {
            ThreadEnv.ui().execute(() -> injectMiniAppDataJs(isFullScreen, pagePath));
        }
    }

    /**
     * Reports whether preload is still in effect for this view, not whether it succeeded;
     * isPreLoadSuccess tracks success.
     */
    @Override
    public boolean isViewPreLoaded() {
        return this.isNeedPreLoad;
    }

    @Override
    public WebView getWebView() {
        return this;
    }


    @Override
    public IWebViewBridge getRenderBridge() {
        return jsWebBridge;
    }

    /**
     * Detaches from the parent first, because a WebView should be out of the view hierarchy before
     * destroy. Nulling the client makes a late framework callback return early. The bridge is
     * removed and the timer cancelled before destroy, which comes last.
     */
    @Override
    public void release() {
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        this.gzlWebViewClient = null;
        this.stopLoading();
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.clearCache(true);
        this.clearHistory();
        this.loadUrl("about:blank");
        this.removeJavascriptInterface("nativeJSBridge");
        cancelWhiteScreenTimer();
        jsWebBridge = null;
        this.destroy();
    }

    /**
     * Requests focus on press and release when the view lacks it, before the default touch
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            if (!this.hasFocus()) {
                this.requestFocus();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns null when there is no mini app or no diff-layer manager for it; otherwise returns
     * the dispatcher registered for this page id.
     */
    private DiffLayerTouchEventDispatcher getCurrentPageTouchEventDispatcher() {
        if (miniApp == null) return null;
        DiffLayerPageManager diffLayerPageManager = DiffLayerBasicEventHandler.getInstance().getDiffLayerPageManager(miniApp.getMiniAppId(), miniApp.getExtraId());
        DiffLayerTouchEventDispatcher dispatcher = null;
        if (diffLayerPageManager != null) {
            dispatcher = diffLayerPageManager.getTouchEventDispatcher(pageId);
        }
        return dispatcher;
    }

    /**
     * Normal dispatch is used unless a dispatcher exists with native hits enabled. A touch in a
     * native area but outside any web area goes to the parent's first child, and is consumed, only
     * when that child is a DLSVGParent. Once a native area is hit, the parent is cast to
     * ViewGroup.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DiffLayerTouchEventDispatcher currentPageDispatcher = getCurrentPageTouchEventDispatcher();
        if (currentPageDispatcher == null || currentPageDispatcher.getDisableNativeHit()) {
            return super.dispatchTouchEvent(ev);
        } else {
            boolean isHitNativeArea = currentPageDispatcher.isHitNativeArea(ev);
            if (isHitNativeArea) {
                boolean isHitWebArea = currentPageDispatcher.isHitWebArea(ev);
                View child = ((ViewGroup) this.getParent()).getChildAt(0);
                if (!isHitWebArea && child instanceof DLSVGParent) {
                    child.dispatchTouchEvent(ev);
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public void setOnPageLoadListener(OnPageLoadListener listener) {
        pageLoadListener = listener;
    }

    /**
     * Pins horizontal scroll to 0 while keeping the vertical offset, then passes the original
     * offsets, including l, to the listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollTo(0, t);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
