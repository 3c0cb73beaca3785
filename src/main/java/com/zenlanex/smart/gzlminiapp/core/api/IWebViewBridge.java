/*
 * Declares the messages a rendering web view passes to native code, mostly keyed by an int handler
 * id (one by a string message id), plus performance data, IDE DOM changes and status-bar theme.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * webView render bridge message
 */
public interface IWebViewBridge {

    void viewHandler(int handlerId, String messageData);

    void nativeInvokes(String data, int handlerId);

    void viewInvoke(String data, int handlerId);

    void viewInvokeNative(String data, String messageId);

    void viewPerformanceData(String data);

    void viewHandlerMethodCallback(int handlerId, String data);

    void onIDEDomChange(String data);

    void onStatusBarChange(boolean isDark);

    void serviceHandlerCallback(int handlerId, Object data);

}
