/*
 * Connects a mini-app to a remote IDE in place of a local JS engine. Scripts, constants, API
 * results and DOM changes go out through static JsonRPC2 socket messages, and IDE replies are
 * passed back to the MiniApp. createJSRuntime must run first: it stores miniApp, builds the JS
 * bridge, then sends the web view id and the theme-merged constants script. Page lifecycle
 * callbacks record loaded pages and schedule a delayed "set inspected page" message on the main
 * looper. destroyJSRuntime cancels that pending message, closes the IDE connection unless the
 * bridge is restarting, and releases the bridge, entrance check and devtools pop view.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketResponse;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.ide.engine.IDEJSHelper;
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService;
import com.zenlanex.smart.gzlminiapp.ide.view.IDEDtoolsPopView;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl;
import com.zenlanex.smart.gzlminiapp.webview.service.BaseServiceEnvironment;

import java.util.HashMap;
import java.util.Map;

public class GZLIDEV8Environment extends BaseServiceEnvironment<Object, Object> {

    private final String TAG = "IDE GZLIDEV8Environment";

    /**
     * Stays null until createJSRuntime builds it, which is why the event callbacks check it before
     * use.
     */
    public BaseGZLJSBridgeJavaApiImpl jsBridge;

    /**
     * Bound to the main looper and used only for the delayed inspected-page message, so
     * destroyJSRuntime can cancel whatever is still pending.
     */
    private final Handler handlerInspected = new Handler(Looper.getMainLooper());

    /**
     * Holds the most recently scheduled inspected-page message so a newer page can cancel it
     * before it fires.
     */
    private Runnable inspectedRunnable;

    /**
     * Only the keys are consulted: onPageOnShow resends the inspected page only for page ids
     * recorded here by onViewLoaded.
     */
    private final Map<String, Boolean> isPageViewLoaded = new HashMap<>();

    /**
     * Set by setDomSocket to the page most recently made the inspected page.
     */
    private String currentPageId;
    
    private AbsPlatformConfigService mAbsPlatformConfigService = new PlatformConfigServiceImpl();

    /**
     * Sends the web view id first, then the common constant script built with the app's merged
     * theme and with every "${onIde}" placeholder replaced by "true". The callback gets true or
     * false depending on the IDE's reply.
     */
    private void loadJs(IGZLResultCallback<Boolean> callback) {
        JsonRPC2.sendWebViewId_100();
        Map<String, Object> themeMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(miniApp.getMiniAppId(), miniApp.getChannelId());
        String jsContent = GZLJSCache.getGZLConstantCommonWithMiniAppConfigTheme(miniApp.getMiniAppId(), themeMap).replace("${onIde}", "true");
        GZLLog.i("LOAD=IDE", "GZLIDEV8Environment - loadJs");
        JsonRPC2.sendInitGZLConstantsMessage(jsContent, new IGZLResultCallback2<Object>() {
            @Override
            public void onSuccess(Object s) {
                callback.callback(true);
            }

            @Override
            public void onFail(Object s) {
                callback.callback(false);
            }
        });
    }

    @Override
    public void executeDebugScript(GZLDebugUtil.DebugJsInfo debugJsInfo) {
        // A null debug info is ignored; otherwise only its jsContent is sent, and no reply is
        // awaited.
        if (debugJsInfo == null) {
            return;
        }

        JsonRPC2.sendDebugInfoJS(debugJsInfo.jsContent, null);
    }

    @Override
    public void evalExtraScript(String extraJS, IGZLResultCallback2<Boolean> callback2) {

    }

    @Override
    protected void injectMiniAppInfo(MiniAppInfo appInfo) {
        JsonRPC2.sendMiniAppInfo(GZLJSCache.getGzlConstantMiniAppInfo(appInfo), null);
    }

    @Override
    public void injectThemeInfo() {
        GZLLog.d("IDE GZLIDEV8Environment", "GZLServiceEnv injectThemeInfo");
        Map<String, Object> themeMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(miniApp.getMiniAppId(), miniApp.getChannelId());
        // The theme script is sent with the tag "themeInfo" and no reply callback.
        JsonRPC2.sendJsCodeAfter(GZLJSCache.themeAppendMergeConfigMapString(themeMap), null, "themeInfo");
    }

    @Override
    public void injectPluginConstant(IGZLResultCallback2<Object> callback) {
        try {
            // A plugin context that exists but has no Android context is given the application as
            // its origin before the constants are requested.
            if (miniApp.getPluginUniContext()!= null &&miniApp.getPluginUniContext().getContext() == null) {
                miniApp.getPluginUniContext().setOrigin(GZLMiniAppUtil.getApplication());
            }
            miniApp.getPluginConstants(new IGZLResultCallback2<String>() {
                @Override
                public void onSuccess(String s) {
                    // An empty result is logged and reported to the callback as a failure.
                    if (TextUtils.isEmpty(s)) {
                        GZLLog.e("IDE GZLIDEV8Environment","--getPluginConstants result is null--");
                        if (callback != null) {
                            callback.onFail("getPluginConstants result is null");
                        }
                        return;
                    }
                    // Where no window exists, window is aliased to globalThis so the script runs
                    // in either kind of runtime. gzlConstant is created if absent. s is inserted
                    // as raw JS source, so it must be a valid expression such as a JSON object.
                    String jsContent = "if(typeof window == 'undefined'){\n" +
                            "    window = globalThis;\n" +
                            "}\n" +
                            "if(window.gzlConstant == undefined) {\n" +
                            "    window.gzlConstant = {};\n" +
                            "}\n" +
                            "window.gzlConstant.initialProperties = " + s + ";\n";
                    // The caller's callback is passed straight through, so the IDE's reply decides
                    // success or failure.
                    JsonRPC2.sendConstantsInfo(jsContent, callback);
                }

                @Override
                public void onFail(String s) {
                    GZLLog.e("IDE GZLIDEV8Environment","=====fail getPluginConstants: " + s);
                    if (callback != null) {
                        callback.onFail(s);
                    }
                }
            });
        } catch (Exception e) {
            GZLLog.e("IDE GZLIDEV8Environment","=====fail getPluginConstants: " + e);
            if (callback != null) {
                callback.onFail(e.toString());
            }
        }
    }

    public GZLIDEV8Environment() {

    }

    @Override
    public void createJSRuntime(MiniApp miniApp, IGZLResultCallback<Boolean> jsLoadCallback) {
        // miniApp is stored before anything else because loadJs and every later callback read it.
        this.miniApp = miniApp;
        // If construction or loading throws, the error is printed and jsLoadCallback gets false.
        try {
            // If bridge construction or loading throws, the stack trace is printed and
            // jsLoadCallback receives false.
            jsBridge = new GZLIDEJSBridgeJavaApiImpl(miniApp, new IDEJSHelper());
            this.loadJs(jsLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
            jsLoadCallback.callback(false);
        }
    }

    @Override
    public void destroyJSRuntime() {
        // The pending inspected-page message is cancelled first so it cannot fire after teardown.
        handlerInspected.removeCallbacks(inspectedRunnable);

        // When a bridge exists and reports it is restarting, the close message and the message
        // service teardown are skipped, so the IDE connection is kept across the restart.
        if (this.jsBridge == null || !this.jsBridge.isRestarting()) {
            if (this.jsBridge != null) {
                this.jsBridge.setRestarting(false);
            }
            JsonRPC2.sendAppCloseSocketMessage(0, null);
            IDEMessageService.getINSTANCE().destroy();
        }

        // Wrapped in try so that a null bridge, from createJSRuntime never running, or a release
        // error does not stop the remaining cleanup.
        try {
            jsBridge.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseEntranceCheck check = GZLEntranceCheckInstant.INSTANCE.getEntranceCheckInstant();
        if (check != null) {
            check.release();
        }

        IDEDtoolsPopView.Companion.getInstance().destroy();
    }

    /**
     * 执行web service层 js脚本内容
     */
    @Override
    public void executeAppServiceJson(IGZLResultCallback2<String> callback) {
        // The IDE's reply content is discarded: success reports null to the caller, and failure
        // passes the reply as a string.
        JsonRPC2.sendAppServiceJS(new IGZLResultCallback2<Object>() {
            @Override
            public void onSuccess(Object s) {
                callback.onSuccess(null);
            }

            @Override
            public void onFail(Object s) {
                callback.onFail(s.toString());
            }
        });
    }

    @Override
    public void apiResultCallbackIDE(com.zenlanex.smart.gzlminiapp.core.api.ide.Error error, String json, String callBackID) {
        JsonRPC2.responseApiResultCallback(error, json, callBackID);
    }

    @Override
    public void apiEventResultCallback(String apiName, String data, String callbackId) {
        // Events that arrive before a bridge exists are dropped.
        if (this.jsBridge != null) {
            this.jsBridge.callbackApiEvent(null, apiName, data, callbackId);
        }
    }

    @Override
    public void miniAppEventResultCallback(String eventName, String eventType, Map<String,?> eventParams) {
        // An intercepted event stops here and is not forwarded to the bridge.
        if (isInterceptEventResultCallback(eventName, eventType, eventParams)) {
            return;
        }

        if (this.jsBridge != null) {
            // The event is packed into a map with the keys eventName, eventType and eventParams
            // for the bridge.
            Map<String, Object> result = new HashMap<>();
            result.put("eventName", eventName);
            result.put("eventType", eventType);
            result.put("eventParams",eventParams);
            this.jsBridge.callbackMiniAppEvent(null, result);
        }
    }

    @Override
    public void invokeIDEA(String pageId, String params, String callbackID) {
        try {
            // callbackID must parse as a decimal int, for example "12" becomes 12. A value like
            // "abc" is logged and the view handler is not called, so no reply is sent back.
            miniApp.viewHandler(pageId, Integer.parseInt(callbackID), params);
        } catch (NumberFormatException e) {
            GZLLog.e("IDE GZLIDEV8Environment","sendInvokeMessage onFail,result=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void viewHandlerCallback(int callbackId, String data) {
        // The JS text "undefined" is turned into a null payload, so the IDE receives no value
        // rather than that word. The id is sent as a string, for example 7 becomes "7".
        if ("undefined".equals(data)) {
            JsonRPC2.responseWebViewCallBack(""+callbackId, null);
        }
        else {
            JsonRPC2.responseWebViewCallBack(""+callbackId, data);
        }
    }

    public void onIDEDomChange(String pageId, String jsonData) {
        miniApp.onIDEDomChange(pageId, jsonData);
    }

    @Override
    public void serviceHandler(String pageId, int callbackId, String jsonData) {
        if (isInterceptServiceHandler(pageId, callbackId, jsonData)) {
            return;
        }

        // The IDE reply is expected to be a SocketResponse whose id parses as an int. Cast or
        // parse failures are caught and logged, and the page is then not notified.
        JsonRPC2.sendInvokeMessageByCallbackId(jsonData, callbackId, new IGZLResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                try {
                    miniApp.serviceHandlerCallback(pageId, Integer.parseInt(((SocketResponse) result).getId()), ((SocketResponse) result).getResult());
                } catch (Exception e) {
                    GZLLog.e("IDE GZLIDEV8Environment","sendInvokeMessage onFail,result=" + e);
                }
            }

            @Override
            public void onFail(Object result) {
                GZLLog.e("IDE GZLIDEV8Environment","sendInvokeMessage onFail,result=" + result);
            }
        });
    }

    @Override
    public void nativeInvokeHandler(String pageId, int callbackId, String jsonData) {

    }

    @Override
    public void onNativeDomChange(String pageId, String change) {
        // The change is forwarded as given, and pageId is not included in the message.
        JsonRPC2.sendDomMessage(change);
    }

    @Override
    public JSEngineType getJSEngineType() {
        return JSEngineType.IDE;
    }

    /**
     * pageview加载完成
     */
    @Override
    public void onViewLoaded(String pageId) {
        // Order: base handling, mark the page as loaded, inject the DOM helper script, then
        // schedule the inspected-page message.
        super.onViewLoaded(pageId);
        GZLLog.i("IDE GZLIDEV8Environment","onViewLoaded pageId=" + pageId);
        isPageViewLoaded.put(pageId, true);
        preloadDOMJS(pageId);
        setDomSocket(pageId);
    }

    @Override
    public void onPageOnShow(String pageId) {
        GZLLog.i("IDE GZLIDEV8Environment", "onPageOnShow pageId=" + pageId);
        // Show events for pages that have not loaded are ignored; their onViewLoaded will send the
        // inspected-page message later.
        if (isPageViewLoaded.containsKey(pageId)) {
            setDomSocket(pageId);
        }
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    private void setDomSocket(String pageId) {
        currentPageId = pageId;
        sendSetInspectedPage(pageId);
    }

    /**
     * Each call cancels the previous pending message and schedules a new one 200 ms later. If page
     * A and then page B are shown within 200 ms, only B is sent.
     */
    public void sendSetInspectedPage(String pageId) {
        if (inspectedRunnable != null) {
            handlerInspected.removeCallbacks(inspectedRunnable);
        }
        inspectedRunnable = () -> JsonRPC2.sendSetInspectedPage(pageId, null);
        handlerInspected.postDelayed(inspectedRunnable, 200);
    }

    public void preloadDOMJS(String pageId) {
        // Posted to the main looper because WebView.evaluateJavascript must run on the UI thread.
        // The asset is read again on every call. Failures, such as no render view for pageId, are
        // printed and skipped.
        new Handler(Looper.getMainLooper()).post(() -> {
            String jsContent = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), "miniapp_ide_dom.js");
            try {
                miniApp.getRenderView(pageId).getWebView().evaluateJavascript(jsContent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void executeVoidScript(IJSProvider jsProvider, String tag, IGZLResultCallback2<String> resultCallback2) {
        // The base handling runs first. Then the provider's JS is sent at once under tag; a
        // success reply is converted to a string, and a failure message is prefixed with
        // "executeVoidScript onFail".
        super.executeVoidScript(jsProvider, tag, resultCallback2);
        IGZLResultCallback2<Object> callback2 = new IGZLResultCallback2<Object>() {

            @Override
            public void onSuccess(Object s) {
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(s.toString());
                }
            }

            @Override
            public void onFail(Object s) {
                if (resultCallback2 != null) {
                    resultCallback2.onFail("executeVoidScript onFail" + s.toString());
                }
            }

        };
        JsonRPC2.sendJsCodeNow(jsProvider.providerJS(), callback2, tag);
    }

    @Override
    public void onServiceLoaded() {
        // Debug JS is loaded before the base onServiceLoaded runs.
        loadDebugJS();
        super.onServiceLoaded();
    }

    @Override
    public void appChannelMessageCallback(String json) {
        // Channel messages that arrive before a bridge exists are dropped.
        if (this.jsBridge != null) {
            this.jsBridge.callbackAppChannelMessage(null, json);
        }
    }
}
