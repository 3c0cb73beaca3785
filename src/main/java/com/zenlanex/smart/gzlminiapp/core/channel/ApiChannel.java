/*
 * Bridges miniapp API calls to the TUNIApiManager plugin layer, routing each call through a
 * GZLMainInterceptor that may answer it itself or rewrite the plugin's result. The sync path
 * checks the plugin context, asks interceptApi whether to continue, calls callSync, patches
 * getSystemInfoSync and then passes the result through interceptResult. The async path lets
 * interceptApiAsync either resolve the call through its own callback, consume it, or hand it on
 * via onNext to TUNIApiManager.call; any result arriving after the miniapp is released is dropped.
 * Events on the bus channel named from the plugin context are forwarded to the miniapp;
 * registerEventChannel must run before unregisterEventChannel, because it stores the channel name.
 */
package com.zenlanex.smart.gzlminiapp.core.channel;

import android.text.TextUtils;
import android.util.Size;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.interceptor.BaseInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLMainInterceptor;
import com.zenlanex.smart.gzlminiapp.core.interceptor.InterceptorInfo;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivity;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class ApiChannel implements IApiChannel {
    private final String TAG = ApiChannel.class.getSimpleName();
    private final MiniApp miniApp;
    private final GZLMainInterceptor interceptor;
    private String eventChannelName;
    /**
     * Running counter; each call takes the current value so its "api -->" and "api <--" log lines
     * carry the same number.
     */
    private int apiCount = 0;

    public ApiChannel(MiniApp miniApp) {
        this.miniApp = miniApp;
        interceptor = new GZLMainInterceptor(miniApp, false);
    }

    /**
     * Repoints the interceptor at the given miniapp and its info; the channel's own final miniApp
     * field keeps the instance passed to the constructor.
     */
    public void notifyMiniApp(MiniApp miniApp) {
        interceptor.notifyUpdate(miniApp);
        interceptor.updateMiniAppInfo(miniApp.getMiniAppInfo());
    }

    /**
     * Enriches a system-info JSON result only when the current activity is a GZLBaseActivity. It
     * expects a "data" object, adds deviceLevel, and adds usable window width and height from the
     * web view size converted with DPUtils.px2dip. Otherwise, or for a non-base activity, the
     * original string is returned unchanged.
     */
    private String dealGetSystemInfo(String result) {
        if (miniApp != null && miniApp.getCurrentActivity() instanceof GZLBaseActivity) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            data.put("deviceLevel", DeviceUtil.getLevel(GZLMiniAppUtil.getAppContext()).getName());
            GZLBaseActivity baseActivity = (GZLBaseActivity) miniApp.getCurrentActivity();
            Size webViewSize = baseActivity.getWebViewSize();
            if (webViewSize != null) {
                data.put("useableWindowWidth",
                        DPUtils.px2dip(GZLMiniAppUtil.getAppContext(), webViewSize.getWidth()));
                data.put("useableWindowHeight",
                        DPUtils.px2dip(GZLMiniAppUtil.getAppContext(), webViewSize.getHeight()));
            } else {
                GZLLog.e(TAG, "error dealGetSystemInfo webViewSize==null");
            }


            return JSON.toJSONString(jsonObject);
        } else {
            GZLLog.i(TAG, "dealGetSystemInfo " + result);
            return result;
        }
    }

    /**
     * Builds the log text, e.g. module "TUNIPhoneManager", method "getSystemInfo" and params "{}"
     * give "TUNIPhoneManager.getSystemInfo({})"; empty or null params drop the parentheses.
     */
    private String getMsg(String module, String method, String params) {
        StringBuilder sb = new StringBuilder();
        sb.append(module).append(".").append(method);
        if (!TextUtils.isEmpty(params)) {
            sb.append("(").append(params).append(")");
        }
        return sb.toString();
    }

    @Override
    public final String universalApiSync(String miniAppId, String module, String method, String params) {
        int tempCount = apiCount++;
        GZLLog.i("api --> " + tempCount, getMsg(module, method, params));
        MiniAppContext pluginUniContext = miniApp.getPluginUniContext();
        // Without a plugin context the call returns a serialized INTERNAL_ERROR sync result;
        // getLaunchOptionsSync failures are also reported to tracking here.
        if (pluginUniContext == null) {
            if ("TUNIMiniProgramManager".equals(module) && "getLaunchOptionsSync".equals(method)) {
                TrackUtil.eventGetLaunchSyncError(miniApp,"pluginUniContext == null");
            }
            GZLLog.e("api <-- " + tempCount, "error:---pluginUniContext is null--Sync--");
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR));
        }
        InterceptorInfo interceptorInfo = new InterceptorInfo(pluginUniContext, miniAppId, module, method, params);
        BaseInterceptor.DealAction action = interceptor.interceptApi(interceptorInfo, null);
        // Any action other than NEXT means the interceptor handled the call, so the plugin is
        // never invoked and interceptResult supplies the answer.
        if (action != BaseInterceptor.DealAction.NEXT) {
            GZLLog.e("api <-- " + tempCount, "error:interceptorInfo " + interceptorInfo.result);
            String result = interceptor.interceptResult(interceptorInfo);
            if ("TUNIMiniProgramManager".equals(module) && "getLaunchOptionsSync".equals(method)) {
                TrackUtil.eventGetLaunchSyncError(miniApp,"interceptor,result=" + result);
            }
            return result;
        }
        String result = TUNIApiManager.callSync(interceptorInfo.pluginUniContext,
                interceptorInfo.module, interceptorInfo.method, interceptorInfo.params);

        // Only getSystemInfoSync gets window data added; other phone-manager methods pass through.
        if ("TUNIPhoneManager".equals(module)) {
            if ("getSystemInfoSync".equals(method)) {
                result = dealGetSystemInfo(result);
            }
        }
        // The raw result is stored on the info first so interceptResult can rewrite it. A null
        // stored result counts as a failed call and is tracked.
        interceptorInfo.result = result;
        String finalString = interceptor.interceptResult(interceptorInfo);
        if (interceptorInfo.result == null) {
            TrackUtil.eventPluginApiCallFail(miniApp, module, method, "Sync call fail");
            GZLLog.e("api <-- " + tempCount, "error:" + finalString);
        } else {
            GZLLog.i("api <-- " + tempCount, "success");
        }
        return finalString;
    }

    @Override
    public final void universalApi(String miniAppId, final String module, final String method,
                                   final String paramsIn,
                                   final String callbackId, final IApiResultCallback<String> callback) {
        int tempCount = apiCount++;
        GZLLog.i("api --> " + tempCount, getMsg(module, method, paramsIn));

        MiniAppContext pluginUniContext = miniApp.getPluginUniContext();
        if (pluginUniContext == null) {
            GZLLog.e("api <-- " + tempCount, "error:---TUNIContext is null---");
            failCallback("fail", callbackId, callback);
            return;
        }

        String params = paramsIn;
        // In IDE debug mode, navigateBack params naming the RouteBean class are rewritten to name
        // BackRouteBean before interception.
        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            if ("TUNINavigatorManager".equals(module)) {
                if ("navigateBack".equals(method)) {
                    if (params != null) {
                        // 兼容的硬编码
                        params = params.replace("com.calverex.smart.plugin.tuninavigatormanager.bean.RouteBean",
                                "com.calverex.smart.plugin.tuninavigatormanager.bean.BackRouteBean");
                    }
                }
            }
        }

        InterceptorInfo interceptorInfo =
                new InterceptorInfo(pluginUniContext, miniAppId, module, method, params);

        // Three outcomes. If the interceptor answers itself, the result callback runs. onNext
        // forwards the call to the plugin. onConsumed only logs, so the caller's callback is not
        // invoked from this channel in that case.
        interceptor.interceptApiAsync(interceptorInfo, new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                // After the miniapp is released, results are discarded and no callback fires.
                if (miniApp.isReleased) return;
                interceptorInfo.result = result;
                result = interceptor.interceptResult(interceptorInfo);
                successCallback(result, callbackId, callback);
                GZLLog.i("api <-- " + tempCount, "success");
            }

            @Override
            public void onFail(String result) {
                if (miniApp.isReleased) return;
                // Interceptor-side failures go straight to the caller without a tracking event,
                // unlike plugin failures below.
                failCallback(result, callbackId, callback);
                GZLLog.e("api <-- " + tempCount, "error:" + result);
            }
        }, new InterceptorCallback() {
            @Override
            public void onNext() {
                // Uses the possibly rewritten params held on the info, not paramsIn, so the debug
                // rewrite above takes effect.
                TUNIApiManager.call(interceptorInfo.pluginUniContext, interceptorInfo.module,
                        interceptorInfo.method, interceptorInfo.params, result -> {
                            if (miniApp.isReleased) return;
                            // 异步的getSystemInfo结果在此补充窗口信息
                            if ("TUNIPhoneManager".equals(module)) {
                                if ("getSystemInfo".equals(method)) {
                                    // Async counterpart of the getSystemInfoSync patch in the sync
                                    // path.
                                    result = dealGetSystemInfo(result);
                                }
                            }
                            interceptorInfo.result = result;
                            result = interceptor.interceptResult(interceptorInfo);
                            successCallback(result, callbackId, callback);
                            GZLLog.i("api <-- " + tempCount, "success");
                        }, result -> {
                            if (miniApp.isReleased) return;
                            failCallback(result, callbackId, callback);
                            // Only failures reported by the plugin are sent to tracking with the
                            // module, method and error text.
                            TrackUtil.eventPluginApiCallFail(miniApp, module, method, result);
                            GZLLog.e("api <-- " + tempCount, "error:" + result);
                        });
            }

            @Override
            public void onConsumed() {
                GZLLog.e("api <-- " + tempCount, "error:--Is interceptor, not to TTT--");
            }
        });
    }

    /**
     * A null callback is tolerated; the result is then silently dropped.
     */
    private void successCallback(String result, String callbackId, IApiResultCallback<String> callback) {
        if (null != callback) {
            callback.onSuccess(result, callbackId);
        }
    }

    private void failCallback(String result, String callbackId, IApiResultCallback<String> callback) {
        if (null != callback) {
            callback.onFail(result, callbackId);
        }
    }

    /**
     * The channel name comes from the plugin context at registration time. The observer is added
     * on the main thread and stays registered until unregisterEventChannel removes the channel.
     */
    @Override
    public void registerEventChannel() {
        if (miniApp == null) {
            GZLLog.e("launch step", "eventChannel miniApp==null");
            return;
        }
        eventChannelName = TUNIEventBus.channelName(miniApp.getPluginUniContext());
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GZLLog.d(TAG, "eventChannelName = " + eventChannelName);
                ThingLiveBus.with(eventChannelName, TUNIEvent.class).observeForever(new Observer<TUNIEvent>() {
                    @Override
                    public void onChanged(TUNIEvent tyUniEvent) {
                        GZLLog.d(TAG, "onChanged tyUniEvent = " + JSON.toJSONString(tyUniEvent));
                        // Null events are ignored; a null payload is sent as "" and any other
                        // payload as its JSON string, together with eventName and taskId.
                        if (tyUniEvent != null) {
                            String data = "";
                            if (tyUniEvent.data != null) {
                                data = JSON.toJSONString(tyUniEvent.data);
                            }
                            miniApp.apiEventResultCallback(tyUniEvent.eventName, data,
                                    tyUniEvent.taskId);
                        }
                    }
                });
            }
        });

    }

    /**
     * Passes the current plugin context straight to the constants lookup; both outcomes are
     * forwarded only if a callback was given.
     */
    @Override
    public void getPluginConstants(IGZLResultCallback2<String> callback) {
        MiniAppContext pluginUniContext = miniApp.getPluginUniContext();
        TUNIApiManager.getPluginConstantsWithContext(pluginUniContext, jsonObj -> {
            if (callback != null) {
                callback.onSuccess(jsonObj);
            }

        }, jsonObj -> {
            if (callback != null) {
                callback.onFail(jsonObj);
            }
        });

    }

    @Override
    public void unregisterEventChannel() {
        // No-op when registerEventChannel never set a name.
        if (!TextUtils.isEmpty(eventChannelName)) {
            ThingLiveBus.remove(eventChannelName);
        }
    }

}
