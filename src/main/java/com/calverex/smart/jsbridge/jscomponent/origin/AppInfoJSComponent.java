/*
 * Exposes app-level information to the web page under the bridge name "appInfo". appScheme builds
 * a Scheme bean holding the router scheme, serializes it with fastjson and passes the result back
 * through the completion handler wrapped in a JSON.stringify expression. getAppInfo returns the
 * serialized app info directly as its return value. handleOpen and handleRedirect accept calls but
 * do nothing.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.business.bean.Scheme;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;

/**
 * AppInfo components
 *
 */
public class AppInfoJSComponent extends JSComponent {

    public AppInfoJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "appInfo";
    }


    @JavascriptInterface
    public void handleOpen(Object args, CompletionHandler<String> completionHandler) {
    }

    @JavascriptInterface
    public void handleRedirect(Object args, CompletionHandler<String> completionHandler) {
    }

    /**
     * 获取支持的Scheme
     *
     * @param anObject       args
     * @param completeHandle H5回调
     */
    @JavascriptInterface
    public void appScheme(Object anObject, CompletionHandler<String> completeHandle) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = UrlRouter.getScheme();
        String jsonString = JSON.toJSONString(scheme);
        // The JSON text becomes a script expression, not a plain object: for a scheme s the
        // handler receives JSON.stringify({"data":{"scheme":"s"}}).
        jsonString = String.format("JSON.stringify(%s)", jsonString);
        completeHandle.complete(jsonString);
    }

    /**
     * 获取 App 信息（JSON 字符串）
     *
     * @param args
     * @return
     */
    @JavascriptInterface
    public String getAppInfo(Object args) {
        // Synchronous, unlike appScheme: the JSON string goes back as the return value, and args
        // is ignored.
        return JSON.toJSONString(AppInfoUtil.genAppInfo(mContext));
    }
}
