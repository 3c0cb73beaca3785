/*
 * Chrome client for a diff-layer web view. It copies load progress onto the view and sends one
 * "load" event carrying the page URL the first time progress reaches 100. It also places
 * full-screen custom views inside the view's container and answers page permission requests
 * through a confirm dialog.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calverex.smart.plugin.tunidifflayermanager.core.utils.DiffLayerExtensionKt;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;

import java.util.HashMap;
import java.util.Map;

public class DFChromeClient extends WebChromeClient {
    private final DiffLayerWebView diffLayerWebView;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private final DFWebViewClient webViewClient;
    //防止多次回调页面加载完成的方法
    private boolean isLoad = false;

    public DFChromeClient(DiffLayerWebView diffLayerWebView, DFWebViewClient webViewClient) {
        this.diffLayerWebView = diffLayerWebView;
        this.webViewClient = webViewClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        diffLayerWebView.setProgress(newProgress);
        //页面加载完成，发送通知，给小程序页面
        if (!isLoad && newProgress == 100) {
            // The flag is set before the event is sent so that later 100% callbacks, such as those
            // from in-page navigations, do not send it again. Nothing resets the flag, so each
            // instance fires "load" once.
            isLoad = true;
            Map<String, String> event = new HashMap<>(4);
            event.put("src", view.getUrl());
            DiffLayerExtensionKt.onEvent(diffLayerWebView, diffLayerWebView.getThingUniContext(), "load", event);
        }
    }

    //全屏播放配置
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // A held callback means a custom view is already showing. That callback is told its view
        // is hidden and then dropped, and the incoming view is not attached. A further request
        // after that is attached normally.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        } else {
            // The view is attached only when the host is a ViewGroup. Otherwise nothing is stored
            // and the callback is never invoked.
            if (diffLayerWebView.getView() instanceof ViewGroup) {
                ((ViewGroup) diffLayerWebView.getView()).addView(view);
                mCustomView = view;
                mCustomViewCallback = callback;
            }
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Both fields are cleared, so the next onShowCustomView attaches again instead of taking
        // the dismiss branch.
        if (diffLayerWebView.getView() instanceof ViewGroup) {
            ((ViewGroup) diffLayerWebView.getView()).removeView(mCustomView);
            mCustomView = null;
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Object host = diffLayerWebView.getView();
        // The request is denied at once unless the host is a View whose context is an Activity,
        // because the dialog needs an Activity window.
        if (!(host instanceof View) || !(((View) host).getContext() instanceof Activity)) {
            request.deny();
            return;
        }
        // The dialog shows the origin and the requested resources. OK grants exactly the requested
        // resources, while Cancel or dismissing the dialog denies, so every path ends in a grant
        // or a deny.
        new AlertDialog.Builder(((View) host).getContext())
                .setMessage(request.getOrigin() + "\n" + TextUtils.join(", ", request.getResources()))
                .setPositiveButton(android.R.string.ok, (d, w) -> request.grant(request.getResources()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> request.deny())
                .setOnCancelListener(d -> request.deny())
                .show();
    }

}
