/*
 * Runs a mini app's logic layer on a JS engine, and only the factory can build one, wrapping a
 * WrapperV8Engine. createJSRuntime stores the mini app, then in one jsWorker task creates the
 * engine runtime, registers the Java bridge methods, loads the bridge script, the framework
 * service.js and debug scripts, and finally reports the service.js result through executeUiThread.
 * Nearly every other entry point queues its work on jsWorker and checks isEngineRunning there, so
 * it does nothing or fails until the runtime exists and after it is destroyed. Shared state is the
 * miniApp field, which must be set by createJSRuntime before the methods that read it run, the
 * mapTasks table for delayed tasks, and the iInvokeIndex counter.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.bean.RegisterJavaInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.download.DownloadUtil;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerTask;
import com.zenlanex.smart.gzlminiapp.core.track.TimeConstUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.TYPathUtils;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.zenlanex.smart.gzlminiapp.webview.js_engine.IExecuteCallBack;
import com.zenlanex.smart.gzlminiapp.webview.js_engine.JSEngine;
import com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8.WrapperV8Engine;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;
import com.calverex.smart.base.utils.ThingFileIOUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * GZL 小程序逻辑层环境
 */
public class GZLServiceEnvironment<T, V> extends BaseServiceEnvironment<T, V> {

    /**
     * Log tag taken from the simple class name.
     */
    private final String TAG = GZLServiceEnvironment.class.getSimpleName();

    /**
     * Counter for serviceInvoke, kept between 1 and Integer.MAX_VALUE - 1 by the reset in
     * serviceInvoke.
     */
    private int iInvokeIndex = 0;

    /**
     * v8及j2v8引擎
     */
    private final JSEngine<T, V> jsEngine;

    /**
     * Maps each taskId to the JSWorkerTask most recently scheduled for it. cancelTask uses it to
     * find the runnable, loop tasks use it to decide whether to reschedule, and destroyJSRuntime
     * clears it.
     */
    private final Map<String, JSWorkerTask> mapTasks;

    /**
     * Supplies the merged theme config map that both loadJSBridgeV8 and injectThemeInfo turn into
     * script.
     */
    private AbsPlatformConfigService mAbsPlatformConfigService;

    /**
     * Private, so instances come only from createWrapperV8Engine. The task map starts empty and
     * the config service is created per instance.
     */
    private GZLServiceEnvironment(JSEngine<T, V> jsEngine) {
        this.jsEngine = jsEngine;
        mapTasks = new HashMap<>();
        mAbsPlatformConfigService = new PlatformConfigServiceImpl();
    }

    /**
     * Declares NoClassDefFoundError so a caller can catch a missing engine class, as
     * createNextServiceEnvIfHas does.
     */
    public static GZLServiceEnvironment<V8, V8Object> createWrapperV8Engine() throws NoClassDefFoundError {
        return new GZLServiceEnvironment<>(new WrapperV8Engine());
    }

    @Override
    public IServiceJSEnvironment<?, ?> createNextServiceEnvIfHas() {
        // Any Throwable thrown while building the wrapper engine is printed, and null is returned
        // instead of an environment.
        try {
            return createWrapperV8Engine();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注入API方法
     *
     */
    private void injectJavaMethod(MiniApp miniApp) {
        // The console bridge is registered only for the NONE, WrapperV8 and J2V8 engine types; any
        // other type skips it.
        if (miniApp.getJSEngineType() == JSEngineType.NONE || miniApp.getJSEngineType() == JSEngineType.WrapperV8 || miniApp.getJSEngineType() == JSEngineType.J2V8) {
            RegisterJavaInfo consoleInfo = jsEngine.getJSBridgeService().getConsoleInfo();
            registerJavaMethod(consoleInfo);
        }

        // The API bridge is registered for every engine type, after the console bridge when that
        // one applies.
        RegisterJavaInfo apiInfo = jsEngine.getJavaApiInfo(miniApp);
        registerJavaMethod(apiInfo);
    }

    private void loadJs(final IGZLResultCallback<Boolean> callback, String pageId) {
        // Bridge first, then service.js, then debug scripts. The callback's value comes only from
        // service.js, so a bridge failure is tracked but still lets the callback report true.
        loadJSBridgeV8(pageId);
        final boolean isLoadOk = loadFrameworkServiceJs();
        loadDebugJS();
        jsWorker.executeUiThread(() -> {
            if (callback != null) {
                callback.callback(isLoadOk);
            }
        });
    }

    /**
     * 加载jsbridge 基础能力层
     */
    private void loadJSBridgeV8(String pageId) {
        GZLLog.d(TAG, "loadJSBridgeV8...");

        // Theme config merged for this app id and channel id, which the cache folds into the
        // common constant script.
        Map<String, Object> mergeConfigMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(miniApp.getMiniAppId(), miniApp.getChannelId());
        String jsContent = GZLJSCache.getGZLConstantCommonWithMiniAppConfigTheme(miniApp.getMiniAppId(), mergeConfigMap);
        // The environment always sets the "${onIde}" placeholder to the literal false.
        jsContent = jsContent.replace("${onIde}", "false");
        GZLLog.i("LOAD=IDE", "GZLServiceEnviroment - loadJSBridgeV8");

        // Effectively final copy so the provider lambda below can capture it.
        String finalJsContent = jsContent;
        // The provider runs inside the worker task, so the bridge text for pageId and the
        // "${referrer}" value (the previous page from the stack util for this app and extra id)
        // are resolved when the script runs, not when it is queued.
        this.executeVoidScript(
                () -> GZLJSCache.getJsBridgeV8(pageId) + "\n" + finalJsContent.replace("${referrer}", MiniAppStackUtil.instance(miniApp.getMiniAppId(), miniApp.getExtraId()).getPreviousPage()),
                "mini_app_js/jsBridgeService.js",
                new IGZLResultCallback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                        GZLLog.i("launch step", "loadJSBridgeV8 success");

                    }

                    @Override
                    public void onFail(String result) {
                        // Failure is only logged and tracked; launch carries on to service.js.
                        String msg = "loadJSBridgeV8 error:" + result;
                        TrackUtil.eventLoadJSLoadJSBridgeV8Erorr(miniApp, msg);
                        GZLLog.i("launch step", msg);
                    }
                });
    }

    /**
     * 加载逻辑层基础 js service.js
     */
    private boolean loadFrameworkServiceJs() {
        GZLLog.i("launch step", "start loadFrameworkServiceJs");
        // The path is the local framework directory plus "service.js". The engine gets both this
        // path and a provider that returns the content from GZLFrameworkManager.
        String serviceJSPath = GZLFrameworkManager.getLocalFrameworkDirPath(miniApp.getFrameworkInfo()) + File.separator + "service.js";
        // The timer is keyed by engine type and is ended only in onSuccess, so on error it is left
        // open.
        TimeConstUtil.startTimeCost("loadFrameworkServiceJs " + jsEngine.getEngineType());
        // Called on the engine directly, not queued, because this runs inside the createJSRuntime
        // worker task. The returned boolean becomes isLoadOk in loadJs.
        boolean isResult = jsEngine.executeJSPath(
                serviceJSPath,
                () -> GZLFrameworkManager.getServiceJs(miniApp.getFrameworkInfo()),
                new IExecuteCallBack() {
                    @Override
                    public void onSuccess() {
                        GZLLog.i("launch step", "loadFrameworkServiceJs success");
                        TimeConstUtil.endTimeCost("loadFrameworkServiceJs " + jsEngine.getEngineType());
                    }

                    @Override
                    public void onError(String msg) {
                        String msg1 = "load service.js error:" + msg;
                        GZLLog.e("launch step", msg1);
                        TrackUtil.eventLoadServiceJsFail(msg1);
                    }
                });

        return isResult;
    }


    //debug 用来自动调试脚本注入运行的线程
    @Override
    public void executeDebugScript(GZLDebugUtil.DebugJsInfo debugJsInfo) {

        // A null info returns at once without queueing anything.
        if (debugJsInfo == null) {
            return;
        }

        jsWorker.execute(() -> {
            String script = null;
            if (debugJsInfo != null) {
                script = debugJsInfo.jsContent;
            }

            // The debug script runs only while the engine is running and the content is non-empty.
            // An engine exception is logged with the file name and not rethrown.
            if (isRunning() && !TextUtils.isEmpty(script)) {
                try {
                    // Goes straight to the engine with the name "debug_plugin_js", so there is no
                    // result callback.
                    jsEngine.executeVoidScript(script, "debug_plugin_js");
                } catch (Exception e) {
                    GZLLog.e("launch step", "v8 debug JS inject fail: " + debugJsInfo.fileName + ", " + e.toString());
                    e.printStackTrace();
                }
            } else {
                GZLLog.e(TAG, "v8 debug JS inject fail, V8 not running or script null: " + debugJsInfo.fileName);
            }
        });
    }

    //注入小程序的信息
    @Override
    protected void injectMiniAppInfo(final MiniAppInfo info) {
        // Builds the constant script from the info and queues it as miniAppInfo.js without a
        // callback, so a failure shows only in the log.
        GZLLog.d(TAG, "GZLServiceEnv info.getMiniProgramId(): " + info.getMiniProgramId());
        String jsContent = GZLJSCache.getGzlConstantMiniAppInfo(info);
        this.executeVoidScript(jsContent, "miniAppInfo.js", null);
    }

    //注入主题信息
    @Override
    public void injectThemeInfo() {
        GZLLog.d(TAG, "GZLServiceEnv injectThemeInfo");
        // The same merged map as loadJSBridgeV8, here turned into a standalone theme script.
        Map<String, Object> mergeConfigMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(miniApp.getMiniAppId(), miniApp.getChannelId());
        String themeInfo = GZLJSCache.themeAppendMergeConfigMapString(mergeConfigMap);

        this.executeVoidScript(themeInfo, "themeInfo.js", null);
    }

    //注入插件常量信息
    @Override
    public void injectPluginConstant(IGZLResultCallback2<Object> callback) {
        // The whole body is wrapped, so any exception is printed and the callback is never called.
        try {
            // A plugin context that exists but has no Android context gets the application as its
            // origin.
            if (miniApp.getPluginUniContext() != null && miniApp.getPluginUniContext().getContext() == null) {
                miniApp.getPluginUniContext().setOrigin(GZLMiniAppUtil.getApplication());
            }

            // Empty language data stops here with a log line; nothing is injected and the callback
            // is not called.
            String lang = GZLMiniAppI18n.getMiniAppLangData(miniApp);
            if (TextUtils.isEmpty(lang)) {
                GZLLog.e(TAG, "--getPluginConstants result is null--");
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Points window at globalThis when window is undefined, so the window.* assignments
            // below also work in engines without a window global.
            stringBuilder
                    .append("if(typeof window == 'undefined'){\n")
                    .append("    window = globalThis;\n")
                    .append("}\n");

            // Creates gzlConstant only if it is absent. initialProperties is guarded the same way
            // but then always overwritten with the language data.
            stringBuilder.append("if(window.gzlConstant == undefined) {\n")
                    .append("    window.gzlConstant = {};\n")
                    .append("}\n");
            stringBuilder.append("if(window.gzlConstant.initialProperties == undefined){\n")
                    .append("    window.gzlConstant.initialProperties = {};\n")
                    .append("}\n")
                    .append("window.gzlConstant.initialProperties = ").append(lang).append(";\n");
            GZLLog.i(TAG, "inject constant initialProperties \n" + lang);

            if (miniApp.getMiniFunctionAppMap() != null) {

                // For each function app, adds an object named by its appId with an i18n property
                // holding its language data. For appId "abc" the output is
                // "window.gzlConstant.initialProperties.abc =
                // {};window.gzlConstant.initialProperties.abc.i18n = " followed by a newline, the
                // data, and a newline with ";".
                for (Map.Entry<String, MiniFunctionApp> item : miniApp.getMiniFunctionAppMap().entrySet()) {
                    stringBuilder
                            .append(String.format("window.gzlConstant.initialProperties.%s = {};", item.getValue().getAppId()))
                            .append(String.format("window.gzlConstant.initialProperties.%s.i18n = ", item.getValue().getAppId()))
                            .append("\n")
                            .append(item.getValue().getLangData())
                            .append("\n;\n");
                    GZLLog.i(TAG, "inject functional: \n" + item.getValue().getLangData());
                }
            }

            // The script is only queued here, so onSuccess(lang) below fires before it has run,
            // and whether or not it succeeds.
            executeVoidScript(stringBuilder.toString(), "constant.js", null);

            if (callback != null) {
                callback.onSuccess(lang);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //v8和j2v8引擎都注册Java层方法给JS使用
    private void registerJavaMethod(RegisterJavaInfo javaInfo) {
        // A single delegation point used for both the console and API bridge registrations.
        jsEngine.registerJavaMethod(javaInfo);
    }

    private boolean isRunning() {
        return jsEngine.isEngineRunning();
    }

    /*
     * 一上来小程序就需要先创建逻辑层
     */
    @Override
    public void createJSRuntime(final MiniApp miniApp, final IGZLResultCallback<Boolean> callback) {
        // miniApp is set on the caller's thread before queueing. pageId is the product page id for
        // tab mini apps and "" otherwise.
        this.miniApp = miniApp;
        String pageId = (miniApp.isAppTabMiniApp() ? miniApp.productPageId() : "");

        // Java methods are registered before any script loads, so the bridge and service.js can
        // call them while they are being evaluated.
        jsWorker.execute(() -> {
            jsEngine.createJSRuntime();
            injectJavaMethod(miniApp);
            loadJs(callback, pageId);
        });
    }

    //关闭js运行时
    @Override
    public void destroyJSRuntime() {
        // Teardown runs as a worker task. It destroys the runtime, drops the scheduled-task table
        // and releases the worker; an exception is printed and swallowed.
        jsWorker.execute(() -> {
            try {
                jsEngine.destroyJSRuntime();
                mapTasks.clear();
                jsWorker.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //返回运行时
    @Override
    public T runtime() {
        return jsEngine.runtime();
    }

    /**
     * 执行JS脚本
     * @param scriptBody     To execute void script.
     * @param fileName       Custom script name. (for debugger info)
     * @param callback
     */
    @Override
    public void executeVoidScript(final String scriptBody, final String fileName, final IGZLResultCallback2<String> callback) {
        // callback may be null. Success reports onSuccess(null), an engine exception reports
        // onFail(e.toString()), and empty content or a stopped engine reports a fixed failure
        // message.
        jsWorker.execute(() -> {
            if (isRunning() && !TextUtils.isEmpty(scriptBody)) {
                try {

                    jsEngine.executeVoidScript(scriptBody, fileName);

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    GZLLog.e("launch step", "executeVoidScript error:" + "fileName=" + fileName + ", msg:" + e);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(e.toString());
                    }
                }
            } else {
                GZLLog.e(TAG, "void script content is null or V8 not running.");
                if (callback != null) {
                    callback.onFail("script content is null or V8 not running.");
                }
            }
        });
    }

    /**
     * 执行JS脚本。实现IJSProvider接口，实时加载脚本内容。
     * @param jsProvider     Provider to provide the script to executes.
     * @param fileName       Custom script name. (for debugger info)
     * @param callback
     */
    @Override
    public void executeVoidScript(final IJSProvider jsProvider, final String fileName, final IGZLResultCallback2<String> callback) {
        // providerJS is called on the worker thread before the running check, so the content is
        // produced even if the engine turns out to be stopped.
        jsWorker.execute(() -> {
            String scriptBody = jsProvider.providerJS();
            if (isRunning() && !TextUtils.isEmpty(scriptBody)) {
                try {

                    jsEngine.executeVoidScript(scriptBody, fileName);

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    GZLLog.e("launch step", "executeVoidScript jsProvider error:" + "fileName=" + fileName + ", msg:" + e);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(e.toString());
                    }
                }
            } else {
                GZLLog.e(TAG, "jsProvider void script content is null or V8 not running.");
                if (callback != null) {
                    callback.onFail("jsProvider script content is null or V8 not running.");
                }
            }
        });
    }

    @Override
    public void executeJSPath(String jsPath, IJSProvider jsProvider, IGZLResultCallback2<String> callback) {
        // callback is used without a null check on every outcome, so callers must pass one.
        // Success reports the string "success" and a stopped engine reports "isRunning == false".
        jsWorker.execute(() -> {
            if (isRunning()) {
                jsEngine.executeJSPath(jsPath, jsProvider, new IExecuteCallBack() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess("success");
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onFail(msg);
                    }
                });
            } else {
                callback.onFail("isRunning == false");
            }
        });

    }

    /**
     * 执行JS脚本。
     * @param scriptPath     To execute void script path.
     * @param fileName       Custom script name. (for debugger info)
     * @param callback
     */
    @Override
    public void executeVoidScriptByPath(final String scriptPath, final String fileName, final IGZLResultCallback2<String> callback) {
        // The file is read inside the try, so read errors reach onFail. A file that reads as empty
        // reports "script content is null.", which differs from the empty-path message.
        jsWorker.execute(() -> {
            if (isRunning() && !TextUtils.isEmpty(scriptPath)) {
                try {
                    String scriptBody = GZLFileUtils.getJsByPath(scriptPath);
                    if (!TextUtils.isEmpty(scriptBody)) {

                        jsEngine.executeVoidScript(scriptBody, fileName);

                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("script content is null.");
                        }
                    }
                } catch (Exception e) {
                    GZLLog.e("launch step", "executeVoidScriptByPath error:" + "fileName=" + fileName + ", msg:" + e);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(e.toString());
                    }
                }
            } else {
                GZLLog.e(TAG, "void script path is null or V8 not running.");
                if (callback != null) {
                    callback.onFail("script path is null or V8 not running.");
                }
            }
        });
    }

    @Override
    public void apiResultCallback(final V callback, final String callbackMethodName, final String data) {
        // A null JS callback is logged and dropped without queueing anything.
        if (callback == null) {
            GZLLog.e(TAG, "callback is null, in apiResultCallback.");
            return;
        }
        // Unlike most entry points, this task does not check isEngineRunning; the engine call is
        // left to handle a stopped runtime.
        jsWorker.execute(new JSWorkerTask() {
            @Override
            public void run() {
                jsEngine.apiResultCallback(callback, callbackMethodName, data);
            }
        });

    }

    /**
     * 触发API事件回调
     * @param eventName    事件名称
     * @param data         事件数据
     * @param taskId       任务ID
     */
    @Override
    public void apiEventResultCallback(String eventName, String data, String taskId) {
        // Logged on the caller's thread. Delivery then waits for the worker and needs a running
        // engine, a bridge service and a Java API implementation; if any is missing, the event is
        // silently dropped.
        GZLLog.i(TAG, "GZLV8Environment.." + "apiEventResultCallback..eventName=" + eventName + ",data=" + data + ",taskId=" + taskId);
        jsWorker.execute(() -> {
            if (isRunning() && jsEngine.getJSBridgeService() != null) {
                BaseGZLJSBridgeJavaApiImpl<T, V> jsBridge = jsEngine.getJSBridgeJavaApiImp();
                if (jsBridge != null) {
                    jsBridge.callbackApiEvent(jsEngine.runtime(), eventName, data, taskId);
                }
            }
        });
    }

    /**
     * 触发小程序事件回调
     * @param eventName    事件名称
     * @param eventType    事件类型
     * @param eventParams  事件参数
     */
    @Override
    protected void miniAppEventResultCallback(String eventName, String eventType, Map<String, ?> eventParams) {

        // When the base class intercept check returns true, the event is not delivered from here.
        if (isInterceptEventResultCallback(eventName, eventType, eventParams)) {
            return;
        }

        jsWorker.execute(() -> {
            if (isRunning() && jsEngine.getJSBridgeService() != null) {
                BaseGZLJSBridgeJavaApiImpl<T, V> jsBridge = jsEngine.getJSBridgeJavaApiImp();
                if (jsBridge != null) {
                    // JS receives one map with eventName, eventType and eventParams, and null
                    // params become an empty string.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("eventName", eventName);
                    map.put("eventType", eventType);
                    map.put("eventParams", eventParams != null ? eventParams : "");
                    jsBridge.callbackMiniAppEvent(jsEngine.runtime(), map);
                }
            }
        });
    }

    @Override
    public void serviceInvoke(String webViewId, String args, V callback) {
        // Resets before the counter would reach MAX_VALUE. At MAX_VALUE - 2 the next id is
        // MAX_VALUE - 1; the call after that resets to 0 and then increments to 1.
        if ((iInvokeIndex + 1) == Integer.MAX_VALUE) iInvokeIndex = 0;
        iInvokeIndex++;
        // Runs on the caller's thread, not the worker, and passes the same index to the engine and
        // to the mini app's view handler.
        jsEngine.serviceInvoke(webViewId, args, callback, iInvokeIndex);

        miniApp.viewHandler(webViewId, iInvokeIndex, args);
    }

    @Override
    public void viewHandlerCallback(int callbackId, String result) {
        // Hands jsWorker to the engine, which does the scheduling of the callback itself.
        jsEngine.viewHandlerCallback(jsWorker, callbackId, result);
    }

    @Override
    public void serviceHandler(String pageId, int callbackId, String args) {
        // The message is dropped with a log line when there is no bridge service or the base class
        // intercepts it, and nothing is queued.
        if (jsEngine.getJSBridgeService() == null || isInterceptServiceHandler(pageId, callbackId, args)) {
            GZLLog.e("launch step", "GZLServiceEnvironment.serviceHandler --- gzlJSBridgeService--- is null or waiting-" + jsEngine.getJSBridgeService());
            return;
        }
        jsWorker.execute(() -> {
            jsEngine.serviceHandler(pageId, callbackId, args);
        });
    }

    /**
     * Does nothing in this environment.
     */
    @Override
    public void nativeInvokeHandler(String pageId, int callbackId, String args) {

    }

    /**
     * 创建一个JS任务，且该任务在指定的时间内调用
     * 该任务将会被托管到GZLJSWorker线程池中
     * @param delay                The delay will call back the task.
     * @param isLoop               Whether the task needs to call back regularly.
     * @param callback             This is the real task callback.
     */
    @Override
    public void postTaskDelay(final String taskId, final int delay, final boolean isLoop, final IGZLResultCallback<String> callback) {

        // A one-shot task removes its own entry before running. If the engine has stopped it
        // returns without calling back, and a loop task also stops rescheduling, leaving its entry
        // in the map.
        JSWorkerTask task = () -> {
            if (!isLoop) {
                mapTasks.remove(taskId);
            }
            if (!isRunning()) return;
            if (callback != null) {
                callback.callback(taskId);
            }

            // A loop reschedules only while its entry is still in the map. cancelTask removing the
            // entry therefore ends the loop even if the current run was already past cancellation.
            // For example, taskId "t1" with delay 1000 calls back, finds its entry, and puts a new
            // task that runs 1000 later.
            if (isLoop && mapTasks.get(taskId) != null) {
                postTaskDelay(taskId, delay, true, callback);
            }
        };

        // The entry is stored before scheduling. A second call with the same taskId replaces it,
        // so cancelTask then reaches only the newer task.
        mapTasks.put(taskId, task);
        jsWorker.executeDelay(task, delay);
    }

    /**
     * 取消一个已执行或者已创建并托管的任务
     * @param taskId           Pending task id.
     */
    @Override
    public void cancelTask(final String taskId) {
        // Cancellation is skipped entirely while the engine is not running, leaving the map entry
        // in place.
        if (!isRunning()) return;
        if (mapTasks.containsKey(taskId)) {
            JSWorkerTask runnable = mapTasks.get(taskId);
            jsWorker.cancel(runnable);
            mapTasks.remove(taskId);
        }
    }

    @Override
    public JSEngineType getJSEngineType() {
        return jsEngine.getEngineType();
    }

    /**
     * 应用内二方通讯
     *
     * 回调用指定API调用
     * @param data
     */
    @Override
    public void appChannelMessageCallback(String data) {
        // Same delivery path as apiEventResultCallback: the message reaches JS only with a running
        // engine, a bridge service and a Java API implementation.
        jsWorker.execute(() -> {
            if (isRunning() && jsEngine.getJSBridgeService() != null) {
                BaseGZLJSBridgeJavaApiImpl<T, V> jsBridge = jsEngine.getJSBridgeJavaApiImp();
                if (jsBridge != null) {
                    jsBridge.callbackAppChannelMessage(jsEngine.runtime(), data);
                }
            }
        });
    }

    @Override
    public void evalExtraScript(String scriptArray, IGZLResultCallback2<Boolean> callback) {

        // scriptArray is a JSON array of strings, each either an https URL to fetch or inline
        // script text.
        List<String> strings = JSON.parseArray(scriptArray,String.class);

        // Downloaded scripts are saved under the app cache directory.
        String rootPath = TYPathUtils.getCacheDirectory(GZLMiniAppUtil.getApplication(), null).getPath();

        StringBuilder sb = new StringBuilder();
        for (String path : strings) {
            // https entries are downloaded and their content appended; everything else is appended as inline script
            if(!TextUtils.isEmpty(path) && path.startsWith("https://")){
                try {
                    // The file name is the URL's hashCode plus ".js", so the same URL maps to the
                    // same file. The download and the read both happen on the caller's thread
                    // before anything is queued.
                    String downloadPath = DownloadUtil.get().downloadByJob(path, rootPath, path.hashCode()+".js");
                    sb.append(ThingFileIOUtils.readFile2String(downloadPath)).append("\n");
                } catch (Exception e) {
                    e.printStackTrace();
                    GZLLog.e(TAG, "extraScript load error:" + path + ", msg:" + e);
                    // One failed download aborts the whole batch: onFail(false) is called and none
                    // of the scripts run.
                    if (callback != null) {
                        callback.onFail(false);
                    }
                    return;
                }
            }else{
                // Any entry that is not an https URL is appended as script text, followed by a
                // newline.
                sb.append(path).append("\n");
            }
        }

        // All entries run as a single script named extraScript.js. Each entry adds a newline, so
        // the text is empty only for an empty array, which then reports onFail(false).
        jsWorker.execute(() -> {
            if (isRunning() && !TextUtils.isEmpty(sb.toString())) {
                try {

                    jsEngine.executeVoidScript(sb.toString(), "extraScript.js");

                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } catch (Exception e) {
                    GZLLog.e("launch step", "evalExtraScript error:" + "fileName=" + "extraScript.js" + ", msg:" + e);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(false);
                    }
                }
            } else {
                GZLLog.e(TAG, "extraScript content is null or V8 not running.");
                if (callback != null) {
                    callback.onFail(false);
                }
            }
        });
    }
}
