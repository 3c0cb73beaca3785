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
        if (message == null) {
            sDialog = ProgressUtils.showLoadingDialog(context);
        } else {
            sDialog = ProgressUtils.getLoadingDialog(context, message);
            if (sDialog != null) {
                sDialog.show();
            }
        }
    }

    public static void showLoading(Context context) {
        showLoading(context, (String) null);
    }

    public static void showLoading(Context context, int messageResId) {
        showLoading(context, context.getString(messageResId));
    }

    /** How much the shown loading dialog dims the page behind it, and its own opacity (0..1). */
    public static void setAlpha(float dimAmount, float alpha) {
        if (sDialog != null && sDialog.getWindow() != null) {
            android.view.WindowManager.LayoutParams params = sDialog.getWindow().getAttributes();
            params.dimAmount = dimAmount;
            params.alpha = alpha;
            sDialog.getWindow().setAttributes(params);
        }
    }

    /** A loading dialog with the message, not shown yet: the caller shows and dismisses it. */
    public static Dialog getSimpleProgressDialog(Context context, String message) {
        return ProgressUtils.getLoadingDialog(context, message);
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
