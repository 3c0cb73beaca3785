package com.calverex.stencil.component.webview;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The web views' cookie store: accepts cookies from the start.
 */
public class ThingCookieManager {
    public static void onCreate(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
