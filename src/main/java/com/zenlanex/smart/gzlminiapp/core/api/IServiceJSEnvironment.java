/*
 * Declares the JS service environment of a mini app, generic over its runtime type T and the
 * handler-id type V used in API result callbacks. It joins the service base, lifecycle and
 * route-change contracts with methods to create and destroy the JS runtime, to inject theme,
 * plugin constants and app info, and to run scripts either by path or from source. Native, view
 * and API results are routed back into JS through dedicated callback methods. Script work reports
 * through result callbacks, and delayed or looping tasks can be posted and cancelled by id.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;

public interface IServiceJSEnvironment<T, V> extends IServiceJSBase<V>, ILifeCycle, IRouteChange {

    void injectThemeInfo();
    void injectPluginConstant(IGZLResultCallback2<Object> callback);
    void executeAppServiceJson(IGZLResultCallback2<String> callback);
    void evalExtraScript(String script, IGZLResultCallback2<Boolean> callback);

    void nativeInvokeHandler(String appId, int handlerId, String status);
    /**
     * Unlike the other callbacks, the handler id here has the generic type V, so its form depends
     * on the implementation.
     */
    void apiResultCallback(V handlerId, String errMsg, String extra);
    void apiResultCallbackIDE(com.zenlanex.smart.gzlminiapp.core.api.ide.Error error, String extra, String requestId);
    void viewHandlerCallback(int handlerId, String data);
    void apiEventResultCallback(String moduleName, String data, String errMsg);
    void appChannelMessageCallback(String data);

    void executeVoidScriptByPath(String uniqueId, String script, IGZLResultCallback2<String> callback);
    void executeVoidScript(String uniqueId, String url, IGZLResultCallback2<String> callback);

    void onNativeDomChange(String requestId, String paramMap);

    void setMiniAppInfo(MiniAppInfo miniAppInfo);
    void setMiniAppInfo(MiniAppInfo miniAppInfo, IGZLResultCallback2<Object> callback);

    /**
     * Returns the engine-specific runtime object, typed by T so callers need no cast.
     */
    T runtime();

    // execute js path
    void executeJSPath(String path, IJSProvider jsProvider, IGZLResultCallback2<String> callback);
    // execute js script
    void executeVoidScript(IJSProvider jsProvider, String script, IGZLResultCallback2<String> callback);


    void serviceHandler(String appId, int handlerId, String status);

    JSEngineType getJSEngineType();

    boolean isServiceLoaded();

    void destroyJSRuntime();
    void createJSRuntime(MiniApp miniApp, IGZLResultCallback<Boolean> callback);

    void postTaskDelay(String tasked, int delayTime ,boolean isLoop, IGZLResultCallback<String> callback);
    void cancelTask(String taskId);
    JSWorkerThread getJSWorkerThread();


    /**
     * The wildcard types mean the caller cannot assume the returned environment shares this one's
     * T and V.
     */
    IServiceJSEnvironment<?, ?> createNextServiceEnvIfHas();
}
