package com.calverex.stencil.component.webview.jsbridge;

import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * One bridge call parsed from hybrid://object:token/method?params, and what it resolves to.
 */
public class CallMethodContext {
    public WebView webview;
    public String objectName;
    public String methodName;
    public String token;
    public String params;
    public Object classinstance;
    public Method method;
}
