/*
 * Opens a URL in the in-app web page by routing a Bundle to the thingweb target through UrlRouter;
 * gotoHelpUrl is gotoStepHelp with the retry flag off.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;

/**
 * web相关的操作
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static void gotoWebUrl(Context context, String url, String title) {
        // An empty or null url returns without navigating; Title is put in the bundle only when it
        // has text, otherwise the key is absent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("Title", title);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", bundle));
    }

    public static void gotoHelpUrl(Context context, String url, String title) {
        gotoStepHelp(context, url, title, false);
    }

    public static void gotoStepHelp(Context context, String url, String title, boolean isShowRetry) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("Title", title);
        }
        // Unlike gotoWebUrl, help pages also set Login and Toolbar to true and carry isShowRetry
        // under extra_from_retry.
        bundle.putBoolean("Login", true);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("extra_from_retry", isShowRetry);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", bundle));
    }
}
