/*
 * Acts as the JavaScript interface of a widget WebView: page script calls widgetInvoke,
 * callNativeSync, callNativeAsync and onError, and native code answers by running javascript: URLs
 * that call functions on window.widgetBridge. widgetInvoke hands status commands to a
 * MiniWidgetInvokeDelegate on the main thread. Native API calls go to the api channel of the
 * deploy found by app id and widget path, and asynchronous results are matched back to the caller
 * by a callback number. It also fans Activity permission and activity results out to every
 * deploy's channel, and attaches a given bridge as a deploy's event channel.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.widget.api.IMiniWidgetJsBridge;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetActivityEventLifeCycle;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.Map;

public class MiniWidgetJsBridge implements IMiniWidgetJsBridge, IWidgetActivityEventLifeCycle {

    private final GodzillaMiniWidget miniWidget;
    /**
     * Every outgoing script is dropped once this view reports itself destroyed.
     */
    private final MiniWidgetWebView widgetView;
    /**
     * Built in the constructor around the same widget, so commands and bridge calls act on one
     * shared set of deploys.
     */
    private final MiniWidgetInvokeDelegate widgetInvokeDelegate;

    private final String TAG = MiniWidgetJsBridge.class.getSimpleName();

    public MiniWidgetJsBridge(GodzillaMiniWidget miniWidget, MiniWidgetWebView webView) {
        this.miniWidget = miniWidget;
        this.widgetView = webView;
        widgetInvokeDelegate = new MiniWidgetInvokeDelegate(miniWidget);
    }

    /**
     * 底层JS桥方法 简单做一些状态的声明回调到native
     *
     * @param appId      区块业务id
     * @param widgetPath 组件路径
     * @param listenType 1. event 监听事件 2. lifecycle 监听生命周期
     * @param method     方法操作
     * @param type       1 .event 原生监听事件名称 2. status 组件生命周期状态
     */
    @JavascriptInterface
    public void widgetInvoke(String appId, String widgetPath, String listenType, String method, String type) {
        GZLLog.i(TAG, "--widgetInvoke--miniAppId: " + appId + ", widgetPath: " + widgetPath + ", name: " + listenType + ", type: " + method + ", params: " + type);
        // WebView invokes @JavascriptInterface methods on a background thread, so dispatch is
        // posted to the main thread. listenType selects "event" or "lifecycle", and any other
        // value, like a null listenType or method, is dropped. The last argument becomes the
        // event's listenType or the lifecycle state.
        if (listenType == null || method == null) return;
        ThreadPoolManager.runOnMainThread(() -> {
            switch (listenType) {
                case "event":
                    widgetInvokeDelegate.eventInvoke(appId, widgetPath, method, type);
                    break;
                case "lifecycle":
                    widgetInvokeDelegate.lifeCycleInvoke(appId, widgetPath, method, type);
                    break;
            }
        });
    }

    @Override
    public void sendToWebView(String origin, String action, JSONObject jsonObject) {
        if (widgetView == null || widgetView.isDestroyed()) return;
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:window.widgetBridge.eventChannel(");
        builder.append("'").append(origin).append("'");
        builder.append(",");
        builder.append("'").append(action).append("'");
        builder.append(",");
        builder.append(jsonObject != null ? jsonObject.toJSONString() : "{}");
        builder.append(")");
        widgetView.loadUrl(builder.toString());
    }

    @Override
    public void sendEventToWebView(String appId, String widgetPath, String eventName, String args, String taskId) {
        if (widgetView == null || widgetView.isDestroyed()) return;
        JSONObject object = new JSONObject();
        object.put("eventName", eventName);
        object.put("args", args);
        object.put("taskId", taskId);
        object.put("appId", appId);
        object.put("widgetPath", widgetPath);

        StringBuilder builder = new StringBuilder();
        builder.append(object.toJSONString());

        widgetView.loadUrl("javascript:window.widgetBridge.applyEventCallback("
                + builder + ")");
    }


    /**
     * MiniApp执行同步universalApi方法
     *
     * @param appId      区块业务id
     * @param widgetPath 组件路径
     * @param moduleName 模块名称
     * @param method     关联方法
     * @param paramsStr  参数
     */
    @JavascriptInterface
    public String callNativeSync(String appId, String widgetPath, String moduleName, String method, String paramsStr) {
        // The channel's string result is returned straight to the calling script, which waits for
        // it; with no matching deploy the script gets a serialized INTERNAL_ERROR result instead.
        GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(appId, widgetPath);
        if (null != deploy) {
            return deploy.getApiChannel().universalApiSync(appId,
                    moduleName,
                    method,
                    paramsStr);
        } else {
            return JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "GodzillaMiniWidgetDeploy is null."));
        }
    }

    @JavascriptInterface
    public void callNativeAsync(String appId, String widgetPath, String moduleName, String method, String paramsStr, int callBackNum) {
        GodzillaMiniWidgetDeploy deploy = miniWidget.getWidgetDeploy(appId, widgetPath);
        if (null == deploy) {
            String errorResult = JSON.toJSONString(TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "GodzillaMiniWidgetDeploy is null."));
            callbackFail(appId, widgetPath, errorResult, callBackNum);
            return;
        }
        deploy.getApiChannel().universalApi(appId,
                moduleName,
                method,
                paramsStr,
                "0", new IApiResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, String tag) {
                        callbackSuccess(appId, widgetPath, result, callBackNum);
                    }

                    @Override
                    public void onFail(String result, String tag) {
                        callbackFail(appId, widgetPath, result, callBackNum);
                    }
                });
    }

    /**
     * Success results reach the page through applySuccessCallback.
     */
    private void callbackSuccess(String appId, String widgetPath, String result, int callBackNum) {
        callback(appId, widgetPath, "applySuccessCallback", result, callBackNum);
    }


    /**
     * Failures, including the missing-deploy case, reach the page through applyFailCallback.
     */
    private void callbackFail(String appId, String widgetPath, String result, int callBackNum) {
        callback(appId, widgetPath, "applyFailCallback", result, callBackNum);
    }


    /**
     * For app "a", path "p", number 7 and result R this runs
     * window.widgetBridge.applyFailCallback({"appId":"a","widgetPath":"p","callbackId":7,"args":R})
     * when called from callbackFail, with R held as a string field.
     */
    private void callback(String appId, String widgetPath, String method, String result, int callBackNum) {
        if (widgetView == null || widgetView.isDestroyed()) return;
        JSONObject map = new JSONObject();
        map.put("appId", appId);
        map.put("widgetPath", widgetPath);
        map.put("callbackId", callBackNum);
        map.put("args", result);

        StringBuilder builder = new StringBuilder();
        builder.append("javascript:")
                .append("window.widgetBridge")
                .append(".")
                .append(method)
                .append("(")
                .append(map.toJSONString())
                .append(")");
        // The script is posted to the main thread, so this method can be called from whatever
        // thread delivers the API result.
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                widgetView.evaluateJavascript(builder.toString(), null);
            }
        });
    }

    /**
     * 上传js error
     *
     * @param appId      区块业务id
     * @param widgetPath 小组件path
     * @param message    错误原因
     * @param source     报错文件
     * @param lineno     行
     * @param colno      列
     * @param error      详细
     */
    @JavascriptInterface
    public boolean onError(String appId, String widgetPath, String message, String source, long lineno, long colno, String error) {
        // Each script error is logged, sent to tracking with the app's info, and passed on to the
        // widget's error callback; the return value is always false.
        GZLLog.e(TAG, "ERROR-> message" + message + "\nsource: " + source + "\nlineNo: " + lineno + "\ncolNo: " + colno + "\nerrorObj: " + error);
        TrackUtil.eventWidgetJsError(miniWidget.getMiniAppInfo(appId), message, source, lineno, colno, error);
        callbackError(appId, widgetPath, message, source, lineno, colno, error);
        return false;
    }

    private void callbackError(String appId, String widgetPath, String message, String source, long lineno, long colno, String error) {
        // Location details go in the map under source, lineNo, colNo and error, while the message
        // travels separately with the ERROR_JS type.
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("lineNo", lineno);
        map.put("colNo", colno);
        map.put("error", error);
        miniWidget.callbackError(appId, widgetPath, GodzillaMiniWidgetError.WidgetErrorType.ERROR_JS, message, map);
    }

    // 所有channel 注册/反注册方法

    void registerAllWidgetEventCallback(GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy, IMiniWidgetJsBridge widgetJsBridge) {
        if (godzillaMiniWidgetDeploy == null) {
            return;
        }
        godzillaMiniWidgetDeploy.getApiChannel().registerEventChannel(widgetJsBridge);
    }

    /**
     * The reverse of registration; a null deploy is ignored.
     */
    void unregisterAllWidgetEventCallback(GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy) {
        if (godzillaMiniWidgetDeploy == null) {
            return;
        }
        godzillaMiniWidgetDeploy.getApiChannel().unregisterEventChannel();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (miniWidget == null) {
            return;
        }

        for (GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy : miniWidget.getAllWidgetDeploys()) {

            godzillaMiniWidgetDeploy.getApiChannel().onRequestPermissionsResult(requestCode, permissions, grantResults);

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (miniWidget == null) {
            return;
        }

        for (GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy : miniWidget.getAllWidgetDeploys()) {

            godzillaMiniWidgetDeploy.getApiChannel().onActivityResult(requestCode, resultCode, data);

        }


    }
}
