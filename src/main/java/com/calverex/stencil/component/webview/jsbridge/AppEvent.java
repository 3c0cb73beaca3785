package com.calverex.stencil.component.webview.jsbridge;

/**
 * Tells the page when the app goes to the background or comes back (events "WV.Event.APP.Background"
 * and "WV.Event.APP.Active").
 */
public class AppEvent extends ApiPlugin {

    @Override
    public boolean execute(String action, String params, CallBackContext callback) {
        return false;
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.getCallBackContext().fireEvent("WV.Event.APP.Background", "{}");
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.getCallBackContext().fireEvent("WV.Event.APP.Active", "{}");
        }
    }
}
