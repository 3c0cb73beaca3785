/*
 * Holds one process-wide URLIntercepter set by the host; getURLIntercepter returns null until one
 * is registered.
 */
package com.calverex.stencil.component.webview.urlintercept;

/**
 * The url interceptor in use (none unless the host sets one).
 */
public class URLInterceptService {
    private static URLIntercepter intercepter;

    public interface URLIntercepter {
        boolean isOpenURLIntercept();

        boolean isNeedupdateURLRule(boolean isBoot);

        void updateURLRule();

        boolean shouldOverrideUrlLoading(String url);
    }

    public static void registerURLIntercepter(URLIntercepter value) {
        // A new registration replaces the previous one, and passing null removes it.
        intercepter = value;
    }

    public static URLIntercepter getURLIntercepter() {
        return intercepter;
    }
}
