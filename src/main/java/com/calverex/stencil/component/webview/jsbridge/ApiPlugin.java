package com.calverex.stencil.component.webview.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.calverex.stencil.component.webview.webview.ThingWebView;

/**
 * A native API that a page calls by name through the JS bridge: execute answers whether it knows
 * the action; the web view's life cycle reaches it through its PluginEntryManager.
 */
public abstract class ApiPlugin {
    protected Context mContext;
    protected ThingWebView mWebView;

    public void initialize(Context context, ThingWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public abstract boolean execute(String action, String params, CallBackContext callback);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public void onDestroy() {
    }
}
