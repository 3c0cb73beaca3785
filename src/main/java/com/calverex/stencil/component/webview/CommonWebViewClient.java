/*
 * WebViewClient that asks the user about SSL certificate errors through a confirm dialog when the
 * WebView sits in an Activity. The positive button continues loading despite the error, and the
 * negative one cancels it. Without an Activity, the superclass decides.
 */
package com.calverex.stencil.component.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.calverex.smart.browser.R;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.component.webview.webview.ThingWebViewClient;

public class CommonWebViewClient extends ThingWebViewClient {

    private static final String TAG = "CommonWebViewClient";

    public CommonWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        if (view.getRootView().getContext() instanceof Activity) {
            Activity act = (Activity) view.getRootView().getContext();
            DialogUtil.simpleConfirmDialog(act, act.getResources().getString(R.string.panel_wb_warning),
                    act.getString(R.string.panel_wb_warning_content), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // handler is final so the anonymous listener can answer it
                                    // after the user picks a button; until then the load waits.
                                    handler.proceed();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    handler.cancel();
                                    break;
                            }
                        }
                    });
        } else {
            // Root view context is not an Activity, so no dialog can be shown.
            super.onReceivedSslError(view, handler, error);
        }
    }

}
