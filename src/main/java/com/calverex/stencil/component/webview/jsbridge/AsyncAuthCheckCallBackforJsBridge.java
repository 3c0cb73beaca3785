package com.calverex.stencil.component.webview.jsbridge;

/**
 * The answer of an asynchronous API check: the call runs, or is refused.
 */
public class AsyncAuthCheckCallBackforJsBridge {

    public void onAuthSuccess(CallMethodContext callMethod, String pageUrl) {
        JsBridge.aftercallMethod(callMethod, pageUrl);
    }

    public void onAuthFail(CallMethodContext callMethod) {
        JsBridge.startCall(JsBridge.NO_PERMISSION, callMethod);
    }
}
