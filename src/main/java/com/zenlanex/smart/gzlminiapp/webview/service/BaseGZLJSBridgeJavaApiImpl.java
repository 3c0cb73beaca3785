/*
 * Serves as the Java side of the calls the JavaScript engine makes, and forwards most of them to
 * the owning MiniApp: synchronous and asynchronous API calls, native page events, error reports
 * and messages to parent or child mini apps. JavaScript functions passed in are kept only as twins
 * from jsHelper, and each twin is released through jsHelper.releaseObject when it is replaced,
 * cleared or fired. Timers are tracked in two maps keyed by a prefix plus a counter, so the number
 * returned to JavaScript is also the key that clearTimeout and clearInterval rebuild. Calls of the
 * React Native kind go through rnBridgeProtocol only when a bridge service was found at
 * construction and neither the release rule nor the app config turns it off. release() frees every
 * callback this object still holds.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSBase;
import com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService;
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.cyrifen.smart.v8.V8Object;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseGZLJSBridgeJavaApiImpl<T, V> implements IServiceJSBase<V> {

    private final String TAG = BaseGZLJSBridgeJavaApiImpl.class.getSimpleName();

    protected final MiniApp miniApp;

    /**
     * Pending one-shot timer callbacks, keyed "timeout" plus the id returned by setTimeout; an
     * entry is removed once it fires or is cleared.
     */
    private final Map<String, V> mapTimeoutCallbacks;

    /**
     * Repeating timer callbacks, keyed "interval" plus the id returned by setInterval; entries
     * stay until clearInterval or release().
     */
    private final Map<String, V> mapIntervalCallback;

    private final String KEY_TIMEOUT = "timeout";

    private final String KEY_INTERVAL = "interval";

    private V miniAppEventCallback = null;  //微应用通知相关回调，setEventChannel设置

    private V apiEventCallback = null;  //微应用事件全局监听，setGlobalGZLEventHandler设置

    // App Channel message callback
    // 小程序onMessage消息的回调方法
    private V appChannelCallback = null;

    protected JSHelper<T, V> jsHelper;

    /**
     * Last id handed out by setTimeout; it runs from 1 up to Integer.MAX_VALUE - 1 and then starts
     * again at 1.
     */
    private int iTimeoutIndex = 0;

    private int iIntervalIndex = 0;

    /**
     * Only stored and read through isRestarting and setRestarting; nothing else in this class
     * checks it.
     */
    private boolean isRestarting;

    /**
     * 释放规则-是否关闭RNBridge
     */
    private final boolean closeRNBridge;

    /**
     * RNBridge 协议
     */
    protected final RNBridgeProtocol<V> rnBridgeProtocol;

    /**
     * The bridge counts as closed if either the release rule read in the constructor or the mini
     * app config disables the RN API; the config is read again on every call.
     */
    protected boolean isRNBridgeClosed() {
        return closeRNBridge || !miniApp.getConfig().isEnableRNAPI();
    }

    /**
     * The bridge protocol is looked up only when jsHelper is non-null, and only if the registered
     * service really is an AbsRNBridgeService; otherwise rnBridgeProtocol stays null and every RN
     * method logs and returns early.
     */
    public BaseGZLJSBridgeJavaApiImpl(MiniApp miniApp, JSHelper<T, V> jsHelper) {
        this.miniApp = miniApp;
        this.jsHelper = jsHelper;

        mapTimeoutCallbacks = new HashMap<>();
        mapIntervalCallback = new HashMap<>();

        isRestarting = false;

        RNBridgeProtocol<V> tempProtocol = null;
        if (jsHelper != null) {
            MicroService service = MicroServiceManager
                    .getInstance()
                    .findServiceByInterface(AbsRNBridgeService.class.getName());
            if (service instanceof AbsRNBridgeService) {
                tempProtocol = ((AbsRNBridgeService<V>) service).getRNBridge(miniApp, jsHelper);
            }
        }
        this.rnBridgeProtocol = tempProtocol;
        this.closeRNBridge = GZLMiniAppReleaseRule.closeRNBridge();
    }

    public boolean isRestarting() {
        return isRestarting;
    }

    public void setRestarting(boolean restarting) {
        isRestarting = restarting;
    }

    @Override
    public void serviceInvoke(String pageId, String data, V callback) {
        if (miniApp != null) {
            miniApp.serviceInvoke(pageId, data, callback);
        }
    }

    @Override
    public void invokeIDEA(String pageId, String eventName, String paramsJson) {

    }

    public void callNativeAsyncIdea(String options, String callback, String apiBinder, String params) {

    }

    public void ideHotReLaunch() {

    }

    public void alterSocketClose() {

    }

    /**
     * Passes the numeric callback id straight through to the MiniApp, which matches it to the
     * pending handler for that page.
     */
    public void serviceHandlerMethodCallback(String pageId, int callbackId, Object parameter) {
        miniApp.serviceHandlerCallback(pageId, callbackId, parameter);
    }

    /**
     * The JavaScript function gets the Boolean result on both success and failure, so one callback
     * covers both outcomes; nothing is called if func is null.
     */
    public void evalExtraScript(String script, V8Object func) {
        miniApp.evalExtraScript(script, new IGZLResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (func != null) {
                    jsHelper.callFunction((T) miniApp.runtime(), (V) func, result);
                }
            }

            @Override
            public void onFail(Boolean result) {
                if (func != null) {
                    jsHelper.callFunction((T) miniApp.runtime(), (V) func, result);
                }
            }
        });
    }

    public String callNativeSync(String options, String callback, String apiBinder) {
        return miniApp.universalApiSync(miniApp.getMiniAppId(), options, callback, apiBinder);
    }

    /**
     * The callback is twinned before anything else so the same handle serves both paths: the UI
     * method check that may take over the call, and the generic API whose result comes back as
     * "success" or "fail".
     */
    public void callNativeAsync(String options, String callback, String apiBinder, V apiCallback) {
        V apiCallbackTwin = jsHelper.twin(apiCallback);
        boolean interRedirectTo = miniApp.interUiMethod(options, callback, apiBinder, apiCallbackTwin);
        // When interUiMethod reports that it handled the call, the generic universalApi is skipped
        // entirely.
        if (interRedirectTo) {
            GZLLog.d(TAG, "GZLJSBridgeJavaApiImpl..=callNativeAsync==interRedirectTo=true"
                    + ",moduleName=" + options + ",method=" + callback + ",arguments=" + apiBinder);
            return;
        }
        miniApp.universalApi(miniApp.getMiniAppId(), options, callback, apiBinder, "0", new IApiResultCallback<String>() {
            @Override
            public void onSuccess(String data, String errorCode) {
                miniApp.apiResultCallback(apiCallbackTwin, "success", data);
            }

            @Override
            public void onFail(String data, String errorCode) {
                miniApp.apiResultCallback(apiCallbackTwin, "fail", data);
            }
        });
    }

    /**
     * The previous global handler is released before the new twin replaces it, so each
     * registration holds exactly one handle; the event channel is registered again on every call.
     */
    public void setGlobalGZLEventHandler(V eventId) {
        jsHelper.releaseObject(apiEventCallback);
        apiEventCallback = jsHelper.twin(eventId);
        miniApp.registerEventChannel();
    }

    /**
     * Same replace-and-release pattern as the global handler, but without registering the event
     * channel.
     */
    public void setEventChannel(V eventId) {
        jsHelper.releaseObject(miniAppEventCallback);
        miniAppEventCallback = jsHelper.twin(eventId);
    }

    /**
     * Only two event names are acted on; any other name is ignored without logging.
     */
    public void serviceInvokeNative(String pageId, String eventName, String paramsJson) {
        if (miniApp == null) {
            return;
        }
        switch (eventName) {
            // 设置物理返回键拦截状态
            case "setBackInterceptState": {
                JSONObject jsonObject = JSON.parseObject(paramsJson);
                // getBooleanValue yields false when "status" is absent, so a params object without
                // it turns the interception off.
                boolean status = jsonObject.getBooleanValue("status");
                miniApp.setBackEventHandler(pageId, status);
                break;
            }
            // 设置关闭拦截状态
            case "setCloseInterceptState": {
                JSONObject jsonObject = JSON.parseObject(paramsJson);
                boolean status = jsonObject.getBooleanValue("status");
                miniApp.setCloseInterceptState(status);
                break;
            }
        }
    }

    /**
     * Returns 0 without scheduling if there is no MiniApp; real ids start at 1, so 0 never names a
     * live timer.
     */
    public int setTimeout(V callback, int delay, Object... params) {
        if (miniApp == null) {
            return 0;
        }
        // Wraps the counter before it would reach Integer.MAX_VALUE: from MAX_VALUE - 1 the check
        // resets it to 0, and the next id becomes 1 again.
        if (iTimeoutIndex + 1 == Integer.MAX_VALUE) {
            iTimeoutIndex = 0;
        }
        iTimeoutIndex += 1;

        String timeoutName = KEY_TIMEOUT + iTimeoutIndex;

        // After a wrap an id can come round again while its old entry is still stored, so that
        // older handle is released before it is overwritten.
        V timeoutCallbackPre = mapTimeoutCallbacks.get(timeoutName);
        jsHelper.releaseObject(timeoutCallbackPre);

        V timeoutCallback = jsHelper.twin(callback);
        mapTimeoutCallbacks.put(timeoutName, timeoutCallback);

        // The task name doubles as the map key, so the callback finds its function through the
        // name it receives and not through a captured variable; a cleared timer finds null and
        // calls nothing.
        miniApp.postTaskDelay(timeoutName, delay, false, new IGZLResultCallback<String>() {
            @Override
            public void callback(String name) {
                V v = mapTimeoutCallbacks.get(name);
                if (v != null) {
                    jsHelper.callFunction((T) miniApp.runtime(), v, params);
                }
                // A timeout fires once, so its entry is removed and released right after the call.
                jsHelper.releaseObject(mapTimeoutCallbacks.remove(name));
            }
        });

        return iTimeoutIndex;
    }

    /**
     * Mirrors setTimeout, with its own counter and map, so a timeout and an interval can share an
     * id without clashing.
     */
    public int setInterval(V callback, int delay, Object... params) {
        if (miniApp == null) {
            return 0;
        }
        if (iIntervalIndex + 1 == Integer.MAX_VALUE) {
            iIntervalIndex = 0;
        }
        iIntervalIndex += 1;

        String intervalName = KEY_INTERVAL + iIntervalIndex;
        V intervalCallbackPre = mapIntervalCallback.get(intervalName);
        jsHelper.releaseObject(intervalCallbackPre);

        V intervalCallback = jsHelper.twin(callback);

        mapIntervalCallback.put(intervalName, intervalCallback);
        // The task is posted as repeating, and the map entry is kept so each tick can find the
        // function again.
        miniApp.postTaskDelay(intervalName, delay, true, name -> {
            V v = mapIntervalCallback.get(name);
            // A tick is skipped while the runtime is null instead of calling into a missing
            // engine.
            if (v != null && miniApp.runtime() != null) {
                jsHelper.callFunction((T) miniApp.runtime(), v, params);
            }
        });

        return iIntervalIndex;
    }

    /**
     * The task is cancelled before the handle is released, so a pending run cannot reach a
     * function that has already been freed.
     */
    public void clearTimeout(int index) {
        String timeoutName = KEY_TIMEOUT + index;
        miniApp.cancelTask(timeoutName);

        V cb = mapTimeoutCallbacks.get(timeoutName);
        jsHelper.releaseObject(cb);

        mapTimeoutCallbacks.remove(timeoutName);
    }

    /**
     * Same order as clearTimeout: cancel the repeating task first, then release and drop the
     * handle.
     */
    public void clearInterval(int index) {
        String timeoutName = KEY_INTERVAL + index;
        miniApp.cancelTask(timeoutName);

        V cb = mapIntervalCallback.get(timeoutName);
        jsHelper.releaseObject(cb);

        mapIntervalCallback.remove(timeoutName);
    }

    /**
     * 当JavaScript发生错误时回调
     *
     * @param type    错误类型
     * @param message 错误message
     * @param stack   错误堆栈
     */
    public void reportError(String type, String message, String stack) {
        if (miniApp == null) {
            return;
        }
        GZLLog.e("reportError", type + "  message=" + message);

        // The JS SDK version stays empty when the MiniApp has no framework info, so the error is
        // still reported.
        String jssdkVersion = "";
        if (miniApp.getFrameworkInfo() != null){
            jssdkVersion = miniApp.getFrameworkInfo().getJssdkVersion();
        }
        GZLWrapper.INSTANCE.reportJSError(miniApp.getMiniAppId(), miniApp.getMiniAppVersion(), jssdkVersion, type, message, stack);
    }

    @Override
    public void onServiceLoaded() {
        GZLLog.i("launch step", "Bridge onServiceLoaded");
        if (miniApp != null) {
            miniApp.onServiceLoaded();
        }
    }

    /**
     * Calls whatever handler setGlobalGZLEventHandler stored last; the caller supplies the runtime
     * to call it in.
     */
    public void callbackApiEvent(T runtime, String pageId, String name, String paramsJson) {
        jsHelper.callFunction(runtime, apiEventCallback, pageId, name, paramsJson);
    }

    /**
     * The event map is serialized to one JSON string before it is handed to the handler stored by
     * setEventChannel.
     */
    public void callbackMiniAppEvent(T runtime, Map<String, ?> eventMap) {
        jsHelper.callFunction(runtime, miniAppEventCallback, JSON.toJSONString(eventMap));
    }

    /**
     * Releases the three event handles and every timer handle, then clears both maps; the fields
     * are set to null so later releases or replacements find nothing left to free.
     */
    public void release() {
        GZLLog.d(TAG, "GZLJSBridgeJavaApiImpl..=release==");
        jsHelper.releaseObject(miniAppEventCallback);
        miniAppEventCallback = null;

        jsHelper.releaseObject(apiEventCallback);
        apiEventCallback = null;

        jsHelper.releaseObject(appChannelCallback);
        appChannelCallback = null;

        Set<Map.Entry<String, V>> entries = mapIntervalCallback.entrySet();
        for (Map.Entry<String, V> map : entries) {
            V v = map.getValue();
            jsHelper.releaseObject(v);
        }
        mapIntervalCallback.clear();

        Set<Map.Entry<String, V>> timeoutEntries = mapTimeoutCallbacks.entrySet();
        for (Map.Entry<String, V> map : timeoutEntries) {
            V v = map.getValue();
            jsHelper.releaseObject(v);
        }
        mapTimeoutCallbacks.clear();
    }

    /**
     * Returns the protocol's result string only when options carry an "extra" object with a
     * non-empty className; every other path returns null.
     */
    public String callRNApi(V options, V callback, V params) {
        if (this.rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you" +
                    " has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return null;
        }
        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip callRNApi");
            return null;
        }
        // A call without a callback is allowed; the success and fail handlers then only log that
        // no promise was returned.
        V promiseCallback = null;
        if (callback != null) {
            promiseCallback = jsHelper.twin(callback);
        }
        V twinOptions = jsHelper.twin(options);
        // toString() is called directly on the looked-up values, so options must contain "plugin"
        // and "methodName".
        String moduleName = jsHelper.getValue(twinOptions, "plugin").toString();
        String methodName = jsHelper.getValue(twinOptions, "methodName").toString();
        TrackUtil.rnapiBridgeStart_530(miniApp, moduleName, methodName);
        V obj = jsHelper.getFromArrayWithIndex(twinOptions,"extra");
        if (obj != null) {
            V extra = jsHelper.twin(obj);
            String className = jsHelper.getValue(extra, "className").toString();
            jsHelper.releaseObject(extra);
            GZLLog.d(TAG, "moduleName = " + moduleName + " methodName = "
                    + methodName + " className = " + className);
            if (!TextUtils.isEmpty(className)) {
                final V v = promiseCallback;
                // On this path promiseCallback is not released here, because it is passed on as v
                // and used when the result arrives.
                String result = rnBridgeProtocol.callRNApi(moduleName, methodName, className, new IGZLResultCallback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                        GZLLog.d(TAG, "onSuccess result -> " + result);
                        TrackUtil.rnapiBridgeSuccess_530(miniApp, moduleName, methodName);
                        if (v != null) {
                            miniApp.apiResultCallback(v, "success", result);
                        } else {
                            GZLLog.d(TAG, methodName + " don't return promise");
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        GZLLog.d(TAG, "onFail result -> " + result);
                        TrackUtil.rnapiBridgeError_530(miniApp, moduleName, methodName);
                        if (v != null) {
                            miniApp.apiResultCallback(v, "fail", result);
                        } else {
                            GZLLog.d(TAG, methodName + " don't return promise, ");
                        }
                    }
                }, params);
                GZLLog.d(TAG, "result => " + result);
                // Only the options twin is released before returning, since the callback twin is
                // still in use.
                jsHelper.releaseObject(twinOptions);
                return result;
            } else {
                GZLLog.w(TAG, "Try callRNApi fail, because className is null");
            }
        }
        // When the call is not made, both twins made earlier in this method are released.
        jsHelper.releaseObject(twinOptions);
        jsHelper.releaseObject(promiseCallback);
        return null;
    }

    /**
     * String.valueOf turns a missing "plugin" or "methodName" into "null" instead of failing; the
     * callback is handed to the protocol as given, without a twin.
     */
    public String addRNListener(V options, V callback) {
        if (this.rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you" +
                    " has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return null;
        }
        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip addRNListener");
            return null;
        }
        String module = String.valueOf(jsHelper.getValue(options, "plugin"));
        String methodName = String.valueOf(jsHelper.getValue(options, "methodName"));
        GZLLog.d(TAG, "addRNListener : options = " + jsHelper.stringify(options));
        return rnBridgeProtocol.addRNListener(module, methodName, callback);
    }

    public void removeRNListener(V options) {
        if (this.rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you" +
                    " has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return;
        }
        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip removeRNListener");
            return;
        }
        // Without a callbackId there is nothing to match, so the removal stops here.
        Object originCallBackId = jsHelper.getValue(options, "callbackId");
        if (originCallBackId == null) {
            GZLLog.e(TAG, "Try get callbackId from removeRNListener = "
                    + jsHelper.stringify(options) + " fail, because callbackId is null");
            return;
        }
        String module = String.valueOf(jsHelper.getValue(options, "plugin"));
        String callBackId = String.valueOf(originCallBackId);
        String methodName = String.valueOf(jsHelper.getValue(options, "methodName"));
        GZLLog.d(TAG, "removeRNListener : options = " + jsHelper.stringify(options));
        // Only the callback id is passed on; the protocol looks the listener up by that id alone.
        rnBridgeProtocol.removeRNListener(callBackId);
    }

    /**
     * Only "parent" and "child" are routed; any other type is logged and dropped.
     */
    public void postMessage(String type, String data) {
        GZLLog.d(TAG, "====postMessage type: " + type + ", data: " + data);
        // 向上层 MiniApp 容器发送数据
        if (TextUtils.equals(type, "parent")) {
            MiniApp parentMiniApp = GZLMiniAppManager.getInstance().getParentMiniApp(miniApp);
            if (parentMiniApp != null) {
                parentMiniApp.appChannelMessageCallback(data);
            }
        } else if (TextUtils.equals(type, "child")) {
            // 向下层 MiniApp 容器发送数据
            MiniApp childMiniApp = GZLMiniAppManager.getInstance().getChildMiniApp(miniApp);
            // The message goes straight to the child only after its service has loaded; otherwise
            // it is cached under this mini app's id and extra id.
            if (childMiniApp != null && childMiniApp.isServiceLoaded()) {
                childMiniApp.appChannelMessageCallback(data);
            } else {
                // 下层 MiniApp 未就绪时缓存在 Manager 上
                GZLMiniAppManager.getInstance().cacheToChildData(miniApp.getMiniAppId(), miniApp.getExtraId(), data);
            }
        }

    }

    /**
     * Replaces any earlier onMessage handler, releasing the old twin first, so only the latest
     * registration receives messages.
     */
    public void onMessage(V callback) {
        GZLLog.d(TAG, "====register channel callback onMessage: " + callback);
        jsHelper.releaseObject(appChannelCallback);
        appChannelCallback = jsHelper.twin(callback);
    }

    /**
     * Sends the data to the handler registered through onMessage.
     */
    public void callbackAppChannelMessage(T runtime, String data) {
        GZLLog.d(TAG, "===callbackAppChannelMessage==data: " + data);
        jsHelper.callFunction(runtime, appChannelCallback, data);
    }
}
