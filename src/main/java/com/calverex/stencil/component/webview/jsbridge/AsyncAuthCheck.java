package com.calverex.stencil.component.webview.jsbridge;

/**
 * Decides later whether a page may call an API: returning true takes the call over, and the
 * callback then lets it run or refuses it.
 */
public interface AsyncAuthCheck {
    boolean AsyncapiAuthCheck(String pageUrl, CallMethodContext callMethod, AsyncAuthCheckCallBackforJsBridge callback);
}
