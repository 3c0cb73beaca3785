/*
 * Turns WebChromeClient callbacks for a hybrid page into actions on the HybridContext's component
 * manager, each addressed by a component id and an action id. Title changes go to the navigator,
 * JavaScript prompts go to the plugin dispatcher, and alerts become a confirm/cancel dialog.
 * Fullscreen custom views are passed to a full-page component. Requests to open a new window get a
 * throwaway WebView: on its first page start, either the URL component takes the URL or the URL is
 * opened in a new WebViewActivity. Title handling depends on bit 0 of the container's bit set
 * mask, which ThingWebViewClient.showError sets after a load error.
 */
package com.calverex.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ThingChromeClient extends WebChromeClient {
    /**
     * record the full page info
     */
    private CustomViewCallback mCallback;
    private HybridContext mContext;

    private boolean mLoadingFlag;

    public ThingChromeClient(HybridContext mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // When bit 0 is clear, the title goes to the navigator. When bit 0 is set, this one
            // title is dropped and the bit is cleared, so only the following title reaches the
            // navigator. For example, after a load error sets the bit, the next title is skipped
            // and the one after it is shown.
            if(!mContext.getContainerInstance().getBitSetMask().get(0)) {
                mContext.getComponentManager().doAction(
                        R.id.navigator_component,
                        R.id.navigator_rest_title_by_page_action,
                        title);
            }else {
                mContext.getContainerInstance().getBitSetMask().clear(0);
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog has an empty title. Confirm or cancel resolves the JsResult, and returning
        // true tells the WebView the alert is handled here, so its own dialog is not shown.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }
        });
        return true;
    }

    /**
     * Support h5 plugin module
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mContext != null) {
            // The plugin dispatcher receives url, message and defaultValue, and its result is
            // unboxed to a boolean. When it returns true, the prompt is confirmed with an empty
            // string. When it returns false, false is returned and the WebView handles the prompt
            // itself.
            boolean exeResult = (boolean)mContext.getComponentManager().doAction(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action, new Object[]{ url , message, defaultValue});

            if (exeResult) {
                result.confirm("");
            }
            return exeResult;
        }
        // Without a context, the default WebChromeClient behaviour applies.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onCreateWindow(final WebView originWebView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This WebView is never shown. It exists only to capture the URL that the new window
        // starts loading.
        final WebView newWebView = new WebView(originWebView.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                boolean result = false;
                if (mContext != null) {
                    // The URL component decides first. A true result means it has taken over the
                    // URL, and no activity is started.
                    result = (boolean)mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url);
                }
                if (!result) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("Uri", url);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);
                }
                // we will handle the link by ourself ,so we should destroy the webview instance
                view.destroy();
            }
        });

        /* set WebView transport*/
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // Handing the new WebView back through the transport and sending the message completes
        // window creation. Returning true reports that a window was created.
        transport.setWebView(newWebView);

        resultMsg.sendToTarget();
        return true;
    }

    /**
     * show full page
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Stored before the full-page component is told to show the view, so a later hide can
        // notify the WebView.
        mCallback = callback;
        mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_show_action, view);
    }

    /**
     * exit full page
     */
    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        mCallback.onCustomViewHidden();
        // The hide action carries no view, because the component is expected to remove whatever
        // the show action displayed.
        mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_hide_action, null);
    }

}
