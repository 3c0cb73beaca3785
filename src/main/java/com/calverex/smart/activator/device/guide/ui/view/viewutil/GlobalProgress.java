/*
 * Holds process-wide dialog slots as static fields. Only the full-page loading dialog has show and
 * hide logic. showLoadingViewFullPage runs the real show on the main thread: directly if already
 * there, through Activity.runOnUiThread from another thread, and otherwise it only shows a toast.
 * Showing reuses a dialog that is already visible instead of stacking a second one. Hiding
 * dismisses it only while its owning Activity is alive, and always clears the field so the next
 * show builds a fresh dialog. The other four dialogs are only read and written through their
 * static accessors in this class.
 */
package com.calverex.smart.activator.device.guide.ui.view.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.utils.ToastUtil;

public final class GlobalProgress {
    /**
     * Shared between the show and hide methods, which are synchronized on the class to keep this
     * field consistent.
     */
    private static Dialog mLoadingFullPage;
    private static Dialog mLoadingInPage;
    private static Dialog mLoadingInPageAnimView;
    private static Dialog mProgressLoading;
    private static Dialog mFailView;

    public static Dialog getmLoadingFullPage() {
        return mLoadingFullPage;
    }

    public static void setmLoadingFullPage(Dialog mLoadingFullPage) {
        GlobalProgress.mLoadingFullPage = mLoadingFullPage;
    }

    public static Dialog getmLoadingInPage() {
        return mLoadingInPage;
    }

    public static void setmLoadingInPage(Dialog mLoadingInPage) {
        GlobalProgress.mLoadingInPage = mLoadingInPage;
    }

    public static Dialog getmLoadingInPageAnimView() {
        return mLoadingInPageAnimView;
    }

    public static void setmLoadingInPageAnimView(Dialog mLoadingInPageAnimView) {
        GlobalProgress.mLoadingInPageAnimView = mLoadingInPageAnimView;
    }

    public static Dialog getmProgressLoading() {
        return mProgressLoading;
    }

    public static void setmProgressLoading(Dialog mProgressLoading) {
        GlobalProgress.mProgressLoading = mProgressLoading;
    }

    public static Dialog getmFailView() {
        return mFailView;
    }

    public static void setmFailView(Dialog mFailView) {
        GlobalProgress.mFailView = mFailView;
    }

    private GlobalProgress() {
    }

    /**
     * @param context 全局加载中
     */
    public synchronized static void showLoadingViewFullPage(final Context context) {
        // Dialogs must be created and shown on the main thread. Off the main thread, the only way
        // used here to get there is the Activity's runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fullPageLoadingShow(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // This runs later on the UI thread, outside the caller's lock.
                    // fullPageLoadingShow is synchronized on its own, so it takes the lock again.
                    fullPageLoadingShow(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    /**
     * Every call in this class passes an empty text, so the layout's default label is kept.
     */
    private synchronized static Dialog fullPageLoadingShow(Context context, String text) {

        if (context instanceof Activity) {
            // Returns null without showing anything if the Activity is finishing, since showing a
            // dialog on it could fail.
            if (((Activity)context).isFinishing()) {
                return null;
            }
        }
        // If a full-page dialog is already showing it is returned as is. Repeated show calls
        // therefore display a single dialog.
        if (null == mLoadingFullPage || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);

            LayoutInflater inflater =
                    LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView loading = view.findViewById(R.id.tv_upgrade_device_cut_off);
            if (!TextUtils.isEmpty(text)) {
                loading.setText(text);
            }
            mLoadingFullPage.setContentView(view);
            mLoadingFullPage.setCanceledOnTouchOutside(false);

            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    public synchronized static void hideLoadingViewFullPage() {

        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // getBaseContext unwraps the dialog's themed context to reach the context the
                // dialog was created with. This is how the owning Activity's state can be checked.
                Context context = ((ContextWrapper) (mLoadingFullPage.getContext())).getBaseContext();
                if (context instanceof Activity) {
                    // When the Activity is finishing or destroyed, the dismiss is skipped, but the
                    // reference is still dropped below.
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mLoadingFullPage.dismiss();
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // Cleared even when the dialog was not showing, so a stale dialog is never reused by
            // the next show.
            mLoadingFullPage = null;
        }
    }

}
