package com.calverex.smart.jsbridge.core;

/**
 * The events the native side fires into a page.
 */
public class FossilFireEventComponent {
    /** The page's bridge is ready (data: version and language). */
    public static final String WEB_VIEW_READY_FUNC = "ready";
}
