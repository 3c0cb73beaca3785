/*
 * Carries out page requests against the page's host. It can finish the current activity, hide or
 * show the toolbar through the navigator component, or open an app route through UrlRouter. The
 * view work runs on the UI thread.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * Page requests on the page itself: close it, show or hide its toolbar, open an app route.
 */
public class PageUtil {
    public static void finishActivity(HybridContext context) {
        if (context == null) {
            return;
        }
        // The activity is read from the weak reference before posting; if it is already gone,
        // nothing is finished.
        final Activity activity = context.getCurrentActivity();
        if (activity != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * action is R.id.navigator_hide_toolbar_action or R.id.navigator_show_toolbar_action.
     */
    public static void setHidden(final HybridContext context, final int action) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The action id goes straight to the navigator component, which does nothing for
                // ids it does not handle.
                context.getComponentManager().doAction(R.id.navigator_component, action, null);
            }
        });
    }

    public static void openRouter(HybridContext context, String router) {
        // A null context or an empty or null route is ignored.
        if (context == null || TextUtils.isEmpty(router)) {
            return;
        }
        Activity activity = context.getCurrentActivity();
        // The route is built from the current activity when one is known, falling back to the
        // HybridContext itself after the activity reference has been cleared.
        UrlRouter.execute(UrlRouter.makeBuilder(activity != null ? activity : context, router));
    }
}
