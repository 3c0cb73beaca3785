/*
 * Routes a widget's JavaScript API calls to universal plugin APIs through an interceptor. The
 * constructor builds the plugin context with a referer, environment directories and the
 * interceptor. Sync and async calls first ask interceptApi whether to short-circuit. If the answer
 * is NEXT, they call TUNIApiManager and pass successful results through interceptResult.
 * registerEventChannel with a bridge subscribes to the context's event channel and forwards events
 * to the web view. unregisterEventChannel removes that channel by the name stored at registration.
 * Permission and activity results are passed to the plugins through the same context.
 */
package com.zenlanex.smart.gzlminiapp.widget.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkModel;
import com.zenlanex.smart.gzlminiapp.core.interceptor.BaseInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLMainInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.InterceptorInfo;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.widget.api.IMiniWidgetJsBridge;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetActivityEventLifeCycle;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * Universal Mini program API calls
 */
public class WidgetApiChannel implements IApiChannel, IWidgetActivityEventLifeCycle {
    /**
     * Bundle key for the referer; a value the caller already supplied is kept.
     */
    private static final String INNER_BUNDLE_REFERER_KEY = "miniapp_inner_referer";

    /**
     * Together with TY_AUTH_API_ATOP, these are the only module.method pairs reported to the IDE
     * debugger as network traffic.
     */
    private static final String TY_REQUEST = "TUNINetworkManager.request";
    private static final String TY_AUTH_API_ATOP = "TUNIAPIRequestManager.apiRequestByAtop";

    /**
     * Set only by registerEventChannel(IMiniWidgetJsBridge); until then it is null and
     * unregisterEventChannel does nothing.
     */
    private String eventChannelName;

    /**
     * Assigned once, in initUniContext from the constructor.
     */
    private GZLUniMiniWidgetContext pluginUniContext;
    private GZLMainInterceptor interceptor;

    private final GodzillaMiniWidgetDeploy widgetDeploy;


    public WidgetApiChannel(GodzillaMiniWidgetDeploy widgetDeploy, Bundle extraBundle) {
        this.widgetDeploy = widgetDeploy;
        initUniContext(extraBundle);
    }

    private void initUniContext(Bundle extraBundle) {
        pluginUniContext = new GZLUniMiniWidgetContext(widgetDeploy.getContext(), widgetDeploy, TUNIChannelType.MiniAppWeb);
        // A non-null bundle from the caller is changed in place, because the referer is written
        // straight into it.
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        if (!extraBundle.containsKey(INNER_BUNDLE_REFERER_KEY)) {
            // The referer has the form host/appId/version/page-frame.html; for example, id "w1"
            // and version "2.0.0" give ".../w1/2.0.0/page-frame.html".
            extraBundle.putString(INNER_BUNDLE_REFERER_KEY,
                    String.format("%s/%s/%s/page-frame.html",
                            FileConstants.MINI_APP_SCHEME_HOST,
                            widgetDeploy.getMiniAppId(),
                            widgetDeploy.getMiniAppVersion()));
        }

        pluginUniContext.putExtraBundle(extraBundle);

        MiniAppInfo miniAppInfo = widgetDeploy.getMiniAppInfo();
        interceptor = new GZLMainInterceptor(miniAppInfo, true);
        // With no MiniAppInfo, the id and version fall back to empty strings, so the context and
        // environment are still built.
        String miniAppId = miniAppInfo != null ? miniAppInfo.getMiniProgramId() : "";
        String versionCode = miniAppInfo != null ? miniAppInfo.getVersionCode() : "";
        pluginUniContext.setAppId(miniAppId);
        // These sandbox directories are keyed by MiniAppInfo's program id, not by the deploy's app
        // id used in the referer.
        String tempDir = GZLSandboxMiniApp.getInstance().getUserTempPath(miniAppId);
        String userDataDir = GZLSandboxMiniApp.getInstance().getUserDataPath(miniAppId);
        String cacheDir = GZLSandboxMiniApp.getInstance().getUserCachePath(miniAppId);
        // Set environment variables, allow the plugin module to read
        TUNIExtraEnv tyUniExtraEnv = new TUNIExtraEnv();
        tyUniExtraEnv.setEnvId(miniAppId);
        tyUniExtraEnv.setEnvVersion(versionCode);
        tyUniExtraEnv.setTempDir(tempDir);
        tyUniExtraEnv.setUserDataDir(userDataDir);
        tyUniExtraEnv.setCacheDir(cacheDir);

        pluginUniContext.setExtraEnv(tyUniExtraEnv
        );
    }

    @Override
    public final String universalApiSync(String appId, String module, String method, String params) {
        if (pluginUniContext == null) {
            GZLLog.e("ApiChannel-Call", "---pluginUniContext is null--Sync--");
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR));
        }
        // The interceptor may rewrite the fields of interceptorInfo. Every later step reads
        // module, method, params and context from it, not from the arguments.
        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginUniContext, appId, module, method, params);
        // No callback is passed here, so a short-circuiting interceptor must leave its answer in
        // interceptorInfo.result for interceptResult to return.
        BaseInterceptor.DealAction dealAction = interceptor.interceptApi(interceptorInfo, null);
        if (dealAction != BaseInterceptor.DealAction.NEXT) {
            GZLLog.i("ApiChannel-Call", "--Interceptor. Sync--" +
                    "module: " + interceptorInfo.module + ", method: " + interceptorInfo.method +
                    ", params: " + interceptorInfo.params + ", result: " + interceptorInfo.result);
            return interceptor.interceptResult(interceptorInfo);
        }
        // The sync path makes no IDE network report; only universalApi does.
        String result = TUNIApiManager.callSync(interceptorInfo.pluginUniContext, interceptorInfo.module,
                interceptorInfo.method, interceptorInfo.params
        );
        interceptorInfo.result = result;
        GZLLog.i("ApiChannel-Call", "--Sync--" +
                "module: " + interceptorInfo.module + ", method: " + interceptorInfo.method +
                ", params: " + interceptorInfo.params + ", result: " + interceptorInfo.result);
        return interceptor.interceptResult(interceptorInfo);
    }

    /**
     * Reports only when IDE debugging is on for appId and module plus "." plus method matches a
     * known key. For example, "TUNINetworkManager.request" is posted on the
     * IDEDebugAppNetworkEvent bus.
     */
    private void sendWidgetIDENetworkInfo(String module, String method, String appId,
                                          String request, String result) {

        if (GZLDebugUtil.INSTANCE.isIDEDebug(appId)) {
            String key = module + "." + method;
            if (TY_AUTH_API_ATOP.equals(key) || TY_REQUEST.equals(key)) {
                IDEDebugAppNetworkModel model = new IDEDebugAppNetworkModel(request, result);
                GZLLog.i("WidgetApiChannel", "sendWidgetIDENetworkInfo request = " + request + "\n"
                        + "result = " + result);
                ThingLiveBus.of(IDEDebugAppNetworkEvent.class).onEvent().send(model);
            }
        }

    }

    @Override
    public final void universalApi(final String miniAppId, final String module, final String method, final String params,
                                   final String callbackId, final IApiResultCallback<String> callback) {
        if (pluginUniContext == null) {
            GZLLog.e("ApiChannel-Call", "---pluginUniContext is null---");
            failCallback("fail", callbackId, callback);
            return;
        }
        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginUniContext, miniAppId, module, method, params);
        // When the interceptor handles the call itself, it answers through this callback. Success
        // goes through interceptResult, but a failure reaches the JS side unchanged.
        BaseInterceptor.DealAction dealAction = interceptor.interceptApi(interceptorInfo, new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                interceptorInfo.result = result;
                String finalResult = interceptor.interceptResult(interceptorInfo);
                successCallback(finalResult, callbackId, callback);
                GZLLog.i("ApiChannel-Call", "--Interceptor. success--" +
                        "module: " + interceptorInfo.module + ", method: " + interceptorInfo.method +
                        ", params: " + interceptorInfo.params + ", result: " + finalResult);
            }

            @Override
            public void onFail(String result) {
                failCallback(result, callbackId, callback);
                GZLLog.e("ApiChannel-Call", "--Interceptor. fail--" +
                        "module: " + interceptorInfo.module + ", method: " + interceptorInfo.method +
                        ", params: " + interceptorInfo.params + ", result: " + result);
            }
        });
        // Any action other than NEXT means the interceptor now owns the reply, so the plugin
        // manager is not called.
        if (dealAction != BaseInterceptor.DealAction.NEXT) {
            GZLLog.i("ApiChannel-Call", "--Is interceptor, not to TTT--");
            return;
        }

        TUNIApiManager.call(interceptorInfo.pluginUniContext,
                interceptorInfo.module, interceptorInfo.method, interceptorInfo.params, new ITUNIChannelCallback() {
                    @Override
                    public void invoke(String result) {
                        // The report uses the original module and method arguments but the
                        // possibly rewritten params.
                        sendWidgetIDENetworkInfo(module, method, miniAppId, interceptorInfo.params, result);
                        interceptorInfo.result = result;
                        String finalResult = interceptor.interceptResult(interceptorInfo);
                        successCallback(finalResult, callbackId, callback);
                    }
                }, new ITUNIChannelCallback() {
                    @Override
                    public void invoke(String errorResult) {
                        // The plugin's error string is not passed through interceptResult, just as
                        // in the interceptor's onFail.
                        sendWidgetIDENetworkInfo(module, method, miniAppId, interceptorInfo.params, errorResult);
                        failCallback(errorResult, callbackId, callback);
                    }
                });

    }

    /**
     * A null callback drops the result; callbackId is echoed so the JS side can match the reply to
     * its call.
     */
    private void successCallback(String result, String callbackId, IApiResultCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(result, callbackId);
        }
    }

    private void failCallback(String result, String callbackId, IApiResultCallback<String> callback) {
        if (callback != null) {
            callback.onFail(result, callbackId);
        }
    }

    /**
     * Does nothing; events are only observed after the overload that takes a bridge.
     */
    @Override
    public void registerEventChannel() {

    }

    public void registerEventChannel(final IMiniWidgetJsBridge jsBridge) {
        // The channel name comes from the plugin context and is kept so unregisterEventChannel can
        // remove the same channel.
        this.eventChannelName = TUNIEventBus.channelName(pluginUniContext);
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Event listening
                ThingLiveBus.with(eventChannelName, TUNIEvent.class)
                        .observeForever(tyUniEvent -> {
                            // Null events are ignored. An event without data sends an empty
                            // string; otherwise the data is serialized to JSON.
                            if (tyUniEvent != null) {
                                String data = "";
                                if (tyUniEvent.data != null) {
                                    data = JSON.toJSONString(tyUniEvent.data);
                                }
                                GZLLog.i("ApiChannel", "event changed: " + data);
                                // With a null bridge, events are still observed and logged but are
                                // not delivered.
                                if (jsBridge != null) {
                                    // Events are addressed by the deploy's app id and real page
                                    // path, so they reach the page this channel was built for.
                                    jsBridge.sendEventToWebView(
                                            pluginUniContext.getWidgetAppId(),
                                            pluginUniContext.getRealPagePath(),
                                            tyUniEvent.eventName, data, tyUniEvent.taskId);
                                }
                            }
                        });
            }
        });

    }

    @Override
    public void getPluginConstants(IGZLResultCallback2<String> callback) {
        // Both outcomes are passed to the callback; a null callback discards them.
        TUNIApiManager.getPluginConstantsWithContext(pluginUniContext,
                (jsonObj) -> {
                    if (callback != null) {
                        callback.onSuccess(jsonObj);
                    }
                },
                (jsonObj) -> {
                    if (callback != null) {
                        callback.onFail(jsonObj);
                    }
                });
    }

    @Override
    public void unregisterEventChannel() {
        if (!TextUtils.isEmpty(eventChannelName)) {
            // Removes the whole named channel, including the observer added in
            // registerEventChannel.
            ThingLiveBus.remove(eventChannelName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pluginUniContext == null) {
            return;
        }
        // Passing the plugin context lets the plugin that started the request match this result to
        // it.
        TUNIApiManager.onRequestPermissionsResult(pluginUniContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pluginUniContext == null) {
            return;
        }
        TUNIApiManager.onActivityResult(pluginUniContext, requestCode, resultCode, data);
    }
}
