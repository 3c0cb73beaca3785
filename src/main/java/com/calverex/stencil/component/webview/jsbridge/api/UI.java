/*
 * Lets page script show or hide the host's loading view through the JS bridge, using fastjson to
 * read an optional title.
 */
package com.calverex.stencil.component.webview.jsbridge.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.stencil.component.webview.jsbridge.ApiPlugin;
import com.calverex.stencil.component.webview.jsbridge.CallBackContext;

/**
 * UI插件
 */
public class UI extends ApiPlugin {

    @Override
    public boolean execute(String pAction, String pParams, CallBackContext pCallback) {
        if ("showLoading".equals(pAction)) {
            showLoading(pParams, pCallback);
            return true;
        } else if ("hideLoading".equals(pAction)) {
            hideLoading(pParams, pCallback);
            return true;
        } else {
            return false;
        }
    }

    public final void showLoading(String pParams, CallBackContext pCallback) {
        String mTitle = null;
        try {
            JSONObject rJSONObject = JSONObject.parseObject(pParams);
            // Example: {"title":"Saving"} shows the loading view captioned Saving; a params object
            // without a title passes null.
            mTitle = rJSONObject.getString("title");
        } catch (Exception pE) {
            // ignore parse errors and show the loading view without a title
        }
        mWebView.getUIModel().showLoadingView(mTitle);
        pCallback.success();
    }

    public final void hideLoading(String pParams, CallBackContext pCallback) {
        // pParams is ignored, since hiding needs no data.
        mWebView.getUIModel().hideLoadingView();
        pCallback.success();
    }
}
