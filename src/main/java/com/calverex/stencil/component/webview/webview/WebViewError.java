package com.calverex.stencil.component.webview.webview;

/**
 * A misuse of the hybrid web view (e.g. a client of the wrong type).
 */
public class WebViewError extends RuntimeException {
    public WebViewError(String message) {
        super(message);
    }
}
