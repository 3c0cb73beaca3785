/*
 * Binds the shared JS bridge base implementation to the V8 runtime by fixing its runtime type to
 * V8 and its script object type to V8Object. Every overridden method passes its arguments
 * unchanged to the superclass and returns the superclass result where there is one. All behaviour,
 * shared state and call ordering therefore come from the base class, and this class only pins the
 * V8-specific signatures.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8;

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;

import java.util.Map;

public class GZLWrapperV8JSBridgeJavaApi extends BaseGZLJSBridgeJavaApiImpl<V8, V8Object> {
    private final String TAG = GZLWrapperV8JSBridgeJavaApi.class.getSimpleName();

    /**
     * The helper must be typed to the same V8 and V8Object pair as this class, because the base is
     * parameterised on both.
     */
    public GZLWrapperV8JSBridgeJavaApi(MiniApp miniApp, JSHelper<V8, V8Object> jsHelper) {
        super(miniApp, jsHelper);
    }


    /**
     * Callbacks arrive as V8Object handles from the script side and go to the base as they are,
     * with no wrapping or retention here.
     */
    @Override
    public void serviceInvoke(String webViewId, String args, V8Object callback) {
        super.serviceInvoke(webViewId, args, callback);
    }

    @Override
    public void serviceHandlerMethodCallback(String pageId, int callbackId, Object args) {
        super.serviceHandlerMethodCallback(pageId, callbackId, args);
    }
    @Override
    public String callNativeSync(String moduleName, String method, String arguments) {
        return super.callNativeSync(moduleName, method, arguments);
    }

    @Override
    public void callNativeAsync(String moduleName, String method, String arguments, V8Object callback) {
        super.callNativeAsync(moduleName, method, arguments, callback);
    }

    @Override
    public void setGlobalGZLEventHandler(V8Object callback) {
        super.setGlobalGZLEventHandler(callback);
    }

    /**
     * Methods that target a runtime take the V8 instance as an explicit argument, so the caller
     * chooses which runtime receives the event.
     */
    @Override
    public void callbackApiEvent(V8 runtime, String eventName, String data, String taskId) {
        super.callbackApiEvent(runtime, eventName, data, taskId);
    }

    @Override
    public void setEventChannel(V8Object callback) {
        super.setEventChannel(callback);
    }

    @Override
    public void callbackMiniAppEvent(V8 runtime, Map<String, ?> eventParams) {
        super.callbackMiniAppEvent(runtime, eventParams);
    }

    /**
     * The returned int is whatever identifier the base assigns, and nothing in this class tracks
     * it; the extra params are forwarded as the same varargs array.
     */
    @Override
    public int setTimeout(V8Object callback, int delay, Object... params) {
        return super.setTimeout(callback, delay, params);
    }

    @Override
    public int setInterval(V8Object callback, int delay,  Object... params) {
        return super.setInterval(callback, delay, params);
    }

    @Override
    public void clearTimeout(int timeoutId) {
        super.clearTimeout(timeoutId);
    }

    @Override
    public void clearInterval(int intervalId) {
        super.clearInterval(intervalId);
    }

    @Override
    public void reportError(String errorType, String message, String stack) {
        super.reportError(errorType, message, stack);
    }

    @Override
    public void onServiceLoaded() {
        super.onServiceLoaded();
    }

    /**
     * No V8-specific cleanup happens here, so release relies entirely on the base implementation.
     */
    @Override
    public void release() {
        super.release();
    }

    @Override
    public void serviceInvokeNative(String webviewId, String action, String data) {
        super.serviceInvokeNative(webviewId, action, data);
    }

    /**
     * The string results of the RN-related calls come back from the base untouched.
     */
    @Override
    public String callRNApi(V8Object options, V8Object callback, V8Object arguments) {
        return super.callRNApi(options, callback, arguments);
    }

    @Override
    public String addRNListener(V8Object options, V8Object func) {
        return super.addRNListener(options, func);
    }

    @Override
    public void removeRNListener(V8Object options) {
        super.removeRNListener(options);
    }

    @Override
    public void postMessage(String type, String data) {
        super.postMessage(type, data);
    }

    @Override
    public void onMessage(V8Object callback) {
        super.onMessage(callback);
    }

    @Override
    public void callbackAppChannelMessage(V8 runtime, String data) {
        super.callbackAppChannelMessage(runtime, data);
    }

    @Override
    public void evalExtraScript(String data, V8Object func) {
        super.evalExtraScript(data, func);
    }
}
