/*
 * Connects a mini app running under IDE debugging to the IDE's channel. It forwards IDE
 * invocations and native API calls to the MiniApp and routes each result back under the IDE's
 * callback id. Events go out through JsonRPC2, and mini-app events are held in sendEventList until
 * onServiceLoaded marks the service script ready and replays them. When the debug socket closes, a
 * modal dialog is posted to the main thread that exits the mini app; release dismisses it and
 * drops pending posts. The React Native bridge methods each return early when rnBridgeProtocol is
 * absent or the release rule has closed it.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil;
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl;
import com.cyrifen.smart.v8.V8Object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GZLIDEJSBridgeJavaApiImpl extends BaseGZLJSBridgeJavaApiImpl<Object, Object> {
    private String TAG = "IDE GZLIDEJSBridgeJavaApiImpl";
    /**
     * At most one dialog is kept: alterSocketClose dismisses any showing one before building a new
     * one, and release dismisses and clears it.
     */
    private AlertDialog dialog;
    /**
     * Dialog work is posted here because the bridge callbacks may arrive off the main thread, and
     * AlertDialog must be built and shown on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Mini-app events that arrive before the service script has loaded wait here in arrival order.
     */
    private final ArrayList<Map<String, ?>> sendEventList = new ArrayList<>();
    private boolean isServiceJSLoaded = false;

    public GZLIDEJSBridgeJavaApiImpl(MiniApp miniApp, JSHelper<Object, Object> jsHelper) {
        super(miniApp, jsHelper);
    }


    @Override
    public void invokeIDEA(String webViewId, String args, String ideaCallbackId) {
        GZLLog.i(TAG, "invokeIDEA webViewId=" + webViewId + " args=" + args + " ideaCallbackId=" + ideaCallbackId);
        miniApp.invokeIDEA(webViewId, args, ideaCallbackId);
    }

    @Override
    public void callNativeAsyncIdea(String moduleName, String method, String arguments, String ideCallbackId) {
        GZLLog.i(TAG, "callNativeAsyncIdea moduleName=" + moduleName + " method=" + method + " arguments=" + arguments);
        // The path is chosen by method name: any name containing "Sync", such as "getStorageSync",
        // runs inline and returns its result directly. All other names go through the asynchronous
        // universalApi. Both paths answer the IDE through apiResultCallbackIDE under
        // ideCallbackId.
        if (method.contains("Sync")) {
            try {
                String result = miniApp.universalApiSync(miniApp.getMiniAppId(), moduleName, method, arguments);
                miniApp.apiResultCallbackIDE(null, result, ideCallbackId);
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the IDE still gets a reply: a JSON object whose errorCode and
                // errorMsg hold the module, method, arguments and exception text.
                String msg = method + " call failure.\nmoduleName=" + moduleName + "\nmethod=" + method + "\narguments=" + arguments + "\nnativeStack=" + e;
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("errorCode", "Sync api call failure");
                resultMap.put("errorMsg", msg);
                miniApp.apiResultCallbackIDE(null, JSON.toJSONString(resultMap), ideCallbackId);
            }
        } else {
            // The listener ignores the callbackId it receives and replies under ideCallbackId for
            // both success and failure.
            miniApp.universalApi(miniApp.getMiniAppId(), moduleName, method, arguments, "0", new IApiResultCallback<String>() {
                @Override
                public void onSuccess(String result, String callbackId) {
                    miniApp.apiResultCallbackIDE(null, result, ideCallbackId);
                }

                @Override
                public void onFail(String result, String callbackId) {
                    miniApp.apiResultCallbackIDE(null, result, ideCallbackId);
                }
            });
        }
    }

    @Override
    public void ideHotReLaunch() {
        // Nothing happens without a live, non-finishing activity to restart from.
        if (miniApp == null || miniApp.getCurrentActivity() == null || miniApp.getCurrentActivity().isFinishing()) {
            return;
        }
        // The restarting flag and the routeName "addIDEMiniApp" are set before
        // GZLMiniAppUtil.restartMiniApp runs.
        setRestarting(true);
        miniApp.getExtraBundle().putString("routeName", "addIDEMiniApp");
        GZLMiniAppUtil.restartMiniApp(miniApp);
    }

    @Override
    public void alterSocketClose() {
        if (miniApp == null || miniApp.getCurrentActivity() == null || miniApp.getCurrentActivity().isFinishing()) {
            return;
        }
        mainHandler.post(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The dialog cannot be cancelled, so the confirm button is the only way out, and it
            // exits the mini app's stack and plays the close animation.
            dialog = new AlertDialog.Builder(miniApp.getCurrentActivity()).setCancelable(false)
                    .setTitle(R.string.gzl_debug_ide_debug_over)
                    .setMessage(R.string.gzl_debug_ide_exited)
                    .setPositiveButton(R.string.gzl_debug_make_sure, (dialog1, which) -> {
                        dialog1.dismiss();
                        MiniAppStackUtil.instance(miniApp.getMiniAppId(), miniApp.getExtraId()).exitMiniApp();
                        PageAnimUtil.INSTANCE.closeMiniApp(miniApp.getCurrentActivity(), Integer.valueOf(miniApp.getDevType()), miniApp.getOpenMiniAppByNTMAni());
                    }).create();
            dialog.show();
        });
    }

    @Override
    public void callbackApiEvent(Object runtime, String eventName, String data, String taskId) {
        GZLLog.i(TAG, "callbackApiEvent eventName=" + eventName + " data=" + data + " taskId=" + taskId);
        // API events are sent at once with no buffering, unlike mini-app events.
        JsonRPC2.sendEventBusMessage(eventName, data, taskId, null);
    }

    @Override
    public void callbackMiniAppEvent(Object runtime, Map<String, ?> eventInfo) {
        // Events are held until the service script is loaded and then sent straight through the
        // event channel.
        if (isServiceJSLoaded) {
            JsonRPC2.sendEventChannel(eventInfo, null);
        } else {
            sendEventList.add(eventInfo);
        }
    }

    @Override
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        // Removes any queued dialog post that has not run yet, so no dialog appears after release.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onServiceLoaded() {
        super.onServiceLoaded();
        // The flag is set before the replay so each replayed event is sent directly; otherwise it
        // would be added back to the list being iterated.
        isServiceJSLoaded = true;
        for (Map<String, ?> data : sendEventList) {
            callbackMiniAppEvent(null, data);
        }
    }

    @Override
    public String callRNApi(Object options, Object callback, Object arguments) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip callRNApi");
            return null;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip callRNApi");
            return null;
        }

        Object oCallbackId = null;

        // The callback is twinned only when one is given; if it is null, o stays null and both
        // result listeners return without triggering any JS callback.
        if (callback != null)
            oCallbackId = jsHelper.twin(callback);

        Object oOptions = jsHelper.twin(options);
        String moduleName = jsHelper.getValue(oOptions, "plugin").toString();
        String methodName = jsHelper.getValue(oOptions, "methodName").toString();
        Object oExtra = jsHelper.getFromArrayWithIndex(oOptions, "extra");

        // Without an extra object there is no className, so the call stops here and returns null.
        if (oExtra == null) {
            return null;
        }

        oExtra = jsHelper.twin(oExtra);
        String extra = jsHelper.getValue(oExtra, "className").toString();
        GZLLog.d(TAG, "moduleName = " + moduleName + " methodName = " + methodName + " className = " + extra);
        Object o = oCallbackId;
        // An empty className skips the RN call, logs a warning and returns null.
        if (!TextUtils.isEmpty(extra)) {
            String result = rnBridgeProtocol.callRNApi(moduleName, methodName, extra, new IGZLResultCallback2<String>() {
                @Override
                public void onSuccess(String data) {
                    GZLLog.d(TAG, "onSuccess result -> " + data);
                    if (o == null) {
                        return;
                    }
                    // The success id is read from the callback object, and data is parsed as a
                    // JSON array. Only its first element is forwarded: "[{\"a\":1}]" sends
                    // "{\"a\":1}", while an empty array sends null.
                    int successCallbackId = Integer.parseInt(jsHelper.getFromArrayWithIndex(o, "successCallbackId").toString());
                    JSONArray dataArray = JSONArray.parseArray(data);
                    Object[] dataObjectArray = dataArray.toArray();
                    if (dataObjectArray != null && dataObjectArray.length > 0) {
                        Object result = dataObjectArray[0];
                        JsonRPC2.triggerCallbackForRNApi(successCallbackId, JSON.toJSONString(result));
                    } else {
                        JsonRPC2.triggerCallbackForRNApi(successCallbackId, null);
                    }
                }

                @Override
                public void onFail(String data) {
                    GZLLog.d(TAG, "onFail result -> " + data);
                    if (o == null) {
                        return;
                    }
                    // Mirrors the success path, with the id read from failCallbackId and the first
                    // array element forwarded the same way.
                    int failCallbackId = Integer.parseInt(jsHelper.getFromArrayWithIndex(o, "failCallbackId").toString());
                    JSONArray dataArray = JSONArray.parseArray(data);
                    Object[] dataObjectArray = dataArray.toArray();
                    if (dataObjectArray != null && dataObjectArray.length > 0) {
                        Object result = dataObjectArray[0];
                        JsonRPC2.triggerCallbackForRNApi(failCallbackId, JSON.toJSONString(result));
                    } else {
                        JsonRPC2.triggerCallbackForRNApi(failCallbackId, null);
                    }
                }
            }, arguments);
            GZLLog.d(TAG, "result => " + result);
            // Returns whatever rnBridgeProtocol.callRNApi gives back at once, separate from the
            // later success or fail callbacks.
            return result;
        } else {
            GZLLog.w(TAG, "Try callRNApi fail, because className is null");
        }
        return null;
    }

    @Override
    public String addRNListener(Object options, Object func) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip addRNListener");
            return null;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip addRNListener");
            return null;
        }

        // String.valueOf turns a missing plugin or methodName into the text "null" rather than
        // failing.
        String moduleName = String.valueOf(jsHelper.getValue(options, "plugin"));
        String eventName = String.valueOf(jsHelper.getValue(options, "methodName"));

        return rnBridgeProtocol.addRNListener(moduleName, eventName, func);
    }

    @Override
    public void removeRNListener(Object options) {
        if (rnBridgeProtocol == null) {
            GZLLog.e(TAG, "Can't found RNBridge,did you has already compile 'miniapp_rnbridge' ?, skip removeRNListener");
            return;
        }

        if (isRNBridgeClosed()) {
            GZLLog.e(TAG, "MiniApp:ReleaseRule android_rn_close is open , skip removeRNListener");
            return;
        }

        // This first read only checks that a callbackId exists; the id itself is read again and
        // converted to a string below.
        Object originCallBackId = jsHelper.getValue(options, "callbackId");

        if (originCallBackId == null) {
            GZLLog.e(TAG, "Try get callbackId from removeRNListener = " + jsHelper.stringify(options) + " fail, because callbackId is null");
            return;
        }

        String callbackId = String.valueOf(jsHelper.getValue(options, "callbackId"));
        rnBridgeProtocol.removeRNListener(callbackId);
    }

    //IDE extend api
    @Override
    public void evalExtraScript(String data, V8Object func) {
        // Passes straight through to the superclass implementation with no IDE-specific handling.
        super.evalExtraScript(data, func);
    }
}
