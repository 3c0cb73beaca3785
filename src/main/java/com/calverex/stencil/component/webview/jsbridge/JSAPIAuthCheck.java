package com.calverex.stencil.component.webview.jsbridge;

/**
 * Decides whether a page may call an API; false refuses the call.
 */
public interface JSAPIAuthCheck {
    boolean apiAuthCheck(String pageUrl, String objectName, String methodName, String params);
}
