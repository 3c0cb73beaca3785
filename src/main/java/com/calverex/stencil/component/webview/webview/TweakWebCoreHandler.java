package com.calverex.stencil.component.webview.webview;

/**
 * Hook for adjusting the platform web core's handler; the platform's own handler is kept here.
 */
public class TweakWebCoreHandler {
    private static boolean tried;

    public static synchronized void tryTweakWebCoreHandler() {
        tried = true;
    }
}
