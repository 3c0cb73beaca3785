/*
 * Customises WebView page callbacks for console messages, geolocation prompts, database quotas and
 * JavaScript prompts. Console and prompt events go first to EventService, and this class acts
 * itself only when that call does not report success. Console lines tagged "thingNativeCallback"
 * deliver results to callbacks registered by ThingWebView.script2NativeCallback, and prompts
 * carrying the marker default value become JsBridge calls.
 */
package com.calverex.stencil.component.webview.webview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.jsbridge.JsBridge;
import com.calverex.stencil.component.webview.service.EventId;
import com.calverex.stencil.component.webview.service.EventService;
import com.calverex.stencil.component.webview.util.AnonymizeUtil;
import com.calverex.stencil.component.webview.util.NativeCallbackUtil;

public class ThingWebChromeClient extends WebChromeClient {

    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes; estimated sizes below this are granted as the new
     * quota.
     */
    private static final long MAX_QUOTA = 1024 * 1024 * 20;

    private static final String TAG = "HybridWebChromeClient";

    protected Context mContext;

    public ThingWebChromeClient() {
        super();
    }

    public ThingWebChromeClient(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (EventService.getInstance().onEvent(EventId.PAGE_onConsoleMessage, consoleMessage).isSuccess) {
            return true;
        }
        // 处理调用客户端与JS的交互的callback
        String data = consoleMessage.message();
        if (data != null && data.startsWith("thingNativeCallback")) {
            // Splits "thingNativeCallback/<id>/<value>" on its first two slashes, so later slashes
            // stay in the value; e.g. "thingNativeCallback/1001/\"a/b\"" yields id "1001" and
            // value "\"a/b\"". Without a second slash the message falls through to the default
            // handling.
            int firstPos = data.indexOf("/");
            data = data.substring(firstPos + 1);
            int secondPos = data.indexOf("/");
            if (secondPos < 0) {
                return super.onConsoleMessage(consoleMessage);
            }
            String id = data.substring(0, secondPos);
            data = data.substring(secondPos + 1);
            ValueCallback<String> callback = NativeCallbackUtil.getNativeCallback(id);
            callback.onReceiveValue(data);
            // The callback is removed after it fires, so each registered id is answered once.
            NativeCallbackUtil.clearNativeCallback(id);
            return true;
        }
        SmartLog.i(TAG, "onConsoleMessage:" + consoleMessage.message() + " at "
                + consoleMessage.sourceId() + ": " + consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * @param origin   Webview 的origin
     * @param callback 处理Javascript获取设备定位信息的请求
    */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Location is shared only when a context is present and ACCESS_COARSE_LOCATION is granted,
        // so an instance made with the no-argument constructor always refuses; the final false
        // means the choice is not retained.
        boolean isGranted = mContext != null && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // 传true,将会共享定位数据
        callback.invoke(origin, isGranted, false);
    }

    /**
     * 当WebView调用一些具有官方配额支持的API时，这个方法可以显示一个提示，并请求额外的存储空间。
     * 该主机应该通过使用合适的新配额调用给定的QuotaUpdater回调来响应。
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize, long currentQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Example: an estimate of 5 MB is granted as is, while an estimate of 30 MB passes the
        // quota argument back unchanged.
        if( estimatedSize < MAX_QUOTA) {
            //增加数据库大小
            quotaUpdater.updateQuota(estimatedSize);
        } else {
            quotaUpdater.updateQuota(quota);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        SmartLog.i(TAG, "onJsPrompt: "+message + "; defaultValue: " +defaultValue+"; url: "+url);
        if (EventService.getInstance().onEvent(EventId.PAGE_onJsPrompt, view, url, new Object[]{message, defaultValue, result}).isSuccess) {
            return true;
        }
        // On a match with the AnonymizeUtil.tempRevert2y result, the message goes to JsBridge (the
        // view must be a ThingWebView for the cast) and confirm("") closes the prompt; returning
        // false leaves the default prompt handling.
        if (defaultValue != null && defaultValue.equals(AnonymizeUtil.tempRevert2y("thing_hybrid:"))) {
            JsBridge.getInstance().callMethod((ThingWebView) view, message);
            result.confirm("");
            return true;
        }
        return false;
    }
}
