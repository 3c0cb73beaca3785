/*
 * Keeps one process-wide loading delegate in a static field and forwards show, hide and error
 * calls to it. Each call does nothing until setDelegate supplies a delegate, and a later
 * setDelegate replaces the earlier one for every caller.
 */
package com.calverex.smart.panelcaller.loading;

import android.content.Context;

import com.calverex.smart.panelcaller.api.IPanelCallerLoading;

public class PanelCallerGlobalLoading {
    private static IPanelCallerLoading commonLoading = null;

    public static void setDelegate(IPanelCallerLoading delegate) {
        commonLoading = delegate;
    }

    public static void show(Context context) {
        if (commonLoading != null) {
            commonLoading.show(context);
        }
    }

    public static void hide() {
        if (commonLoading != null) {
            commonLoading.hide();
        }
    }

    public static void showError(String errorCode, String errorMessage, String errorFunc, boolean showRetryButton) {
        if (commonLoading != null) {
            commonLoading.showError(errorCode, errorMessage, errorFunc, showRetryButton);
        }
    }
}
