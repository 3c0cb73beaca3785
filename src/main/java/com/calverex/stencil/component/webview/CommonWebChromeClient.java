/*
 * Chrome client that forwards page progress and titles as Handler messages and shows JavaScript
 * alert and confirm prompts as native dialogs. Progress goes out as PROGRESS_CHANGE with an
 * Integer and titles as GET_TITLE with a String, matching the casts in
 * BrowserHybridWebView.handleMessage. Dialogs need an Activity behind the WebView's root view;
 * without one, the prompt is answered at once.
 */
package com.calverex.stencil.component.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.component.webview.webview.ThingWebChromeClient;

public class CommonWebChromeClient extends ThingWebChromeClient {

    public CommonWebChromeClient(Context context) {
        super(context);
    }

    /**
     * With the one-argument constructor mHandler stays null and no messages are sent.
     */
    public CommonWebChromeClient(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    private Handler mHandler = null;
    private JsResult result;

    public static final String BROWSER_TMP_TITLE = "thing";

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.obj = newProgress;
            msg.what = BrowserHybridWebView.PROGRESS_CHANGE;
            mHandler.sendMessage(msg);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String newTitle) {
        super.onReceivedTitle(view, newTitle);
        if (mHandler != null) {
            // Reads the title from the view rather than newTitle. A null or empty title becomes
            // BROWSER_TMP_TITLE, so receivers never get an empty one.
            String title = view.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = BROWSER_TMP_TITLE;
            }
            Message msg = Message.obtain();
            msg.obj = title;
            msg.what = BrowserHybridWebView.GET_TITLE;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Kept in a field that the dialog's click listener reads when a button is pressed.
        this.result = result;
        if (view.getRootView().getContext() instanceof Activity) {
            Activity actvity = (Activity) view.getRootView().getContext();
            DialogUtil.simpleTipDialog(actvity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button confirms.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            CommonWebChromeClient.this.result.confirm();
                            break;
                    }
                }
            });
        } else {
            // With no Activity the alert is confirmed immediately, so the page script continues.
            result.confirm();
            L.e("CommonWebChromeClient", "chrome client error : dialog context not an activity!");
        }
        // Returning true tells the WebView this client handles the prompt, so it shows no default
        // dialog and waits for confirm or cancel.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        this.result = result;
        if (view.getRootView().getContext() instanceof Activity) {
            Activity actvity = (Activity) view.getRootView().getContext();
            DialogUtil.simpleConfirmDialog(actvity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            CommonWebChromeClient.this.result.confirm();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            CommonWebChromeClient.this.result.cancel();
                            break;
                    }
                }
            });
        } else {
            // With no Activity the prompt is cancelled, so the page's confirm() receives false.
            result.cancel();
            L.e("CommonWebChromeClient", "chrome client error : dialog context not an activity!");
        }
        return true;
    }


}
