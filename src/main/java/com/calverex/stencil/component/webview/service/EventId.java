/*
 * Integer ids for web view events: 1000s for page loading, 2000s for console and JS prompt, 3000s
 * for pause and resume.
 */
package com.calverex.stencil.component.webview.service;

/**
 * The web view events that EventService hands to its listeners.
 */
public class EventId {
    public static final int PAGE_Started = 1001;
    public static final int PAGE_Finished = 1002;
    /**
     * Declaration order does not follow value: ReceivedError is 1005 while OverrideUrlLoading and
     * InterceptRequest are 1003 and 1004, so match by constant.
     */
    public static final int PAGE_ReceivedError = 1005;
    public static final int PAGE_OverrideUrlLoading = 1003;
    public static final int PAGE_InterceptRequest = 1004;
    public static final int PAGE_onConsoleMessage = 2001;
    public static final int PAGE_onJsPrompt = 2002;
    public static final int PAGE_onPause = 3001;
    public static final int PAGE_onResume = 3002;
}
