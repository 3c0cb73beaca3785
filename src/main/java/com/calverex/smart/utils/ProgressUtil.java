package com.calverex.smart.utils;

import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.uispecs.component.ProgressUtils;

/**
 * The app's one loading dialog: shown over the current page until hideLoading. Showing it again
 * replaces the one that stands.
 */
public class ProgressUtil {

    private static Dialog sDialog;

    private ProgressUtil() {
    }

    public static void showLoading(Context context, String message) {
        hideLoading();
        sDialog = ProgressUtils.showLoadingDialog(context);
    }

    public static void showLoading(Context context) {
        showLoading(context, (String) null);
    }

    public static void showLoading(Context context, int messageResId) {
        showLoading(context, context.getString(messageResId));
    }

    public static void hideLoading() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the page under it is gone
            }
        }
        sDialog = null;
    }

    public static boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }
}
