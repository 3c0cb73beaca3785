/*
 * Sends a page's navigation-bar requests (setting the title or the toolbar background colour) to
 * the navigator component of the page's ComponentManager, running each on the UI thread.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * Page requests on the navigation bar, run on the UI thread through the navigator component.
 */
public class NavUtil {
    public static void setTitle(final HybridContext context, final String title) {
        // A null context drops the request silently.
        if (context == null) {
            return;
        }
        // runOnUiThread runs the action at once on the main thread and posts it from any other
        // thread, so a bridge call from a background thread still reaches the views only on the
        // main thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
            }
        });
    }

    public static void setToolbarBgColor(final HybridContext context, final String color) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, color);
            }
        });
    }
}
