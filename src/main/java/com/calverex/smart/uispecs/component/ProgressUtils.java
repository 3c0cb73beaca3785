/*
 * Static helpers for loading and result indicators, with state kept in three static weak
 * references, one for each tracked kind. Each show first hides the previous indicator of its kind
 * and then records the new one; each hide dismisses or detaches it and clears the reference. Every
 * entry point resolves the Context to an Activity by unwrapping ContextWrappers, and does nothing
 * or returns null when none is found or it is finishing. The content comes from box, a dark
 * rounded box with an optional spinner and text, and the dialogs use a window with no title and a
 * transparent background. showLoadingDialog and getLoadingDialog are not tracked, so the caller
 * owns their dialogs.
 */
package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Loading indicators: a full-page loading dialog that blocks the screen, a loading view laid over
 * the page's content, and a short success / failure view. Each kind is shown once at a time; a
 * second show replaces the first and hide removes it.
 */
public class ProgressUtils {

    /**
     * Weak references keep these static fields from holding a dialog, a view and so its activity
     * in memory; get can therefore return null.
     */
    private static WeakReference<Dialog> fullPageDialog;
    private static WeakReference<View> inPageView;
    private static WeakReference<Dialog> succAndFailDialog;

    private ProgressUtils() {
    }

    /** Blocks the page with a loading dialog that the back key cannot close. */
    public static Dialog showLoadingViewFullPage(Context context) {
        // Hides any earlier full-page dialog first, so at most one is tracked.
        hideLoadingViewFullPage();
        Dialog dialog = loadingDialog(context, null);
        // Null when no live activity could be found for the context.
        if (dialog == null) {
            return null;
        }
        dialog.setCancelable(false);
        dialog.show();
        fullPageDialog = new WeakReference<>(dialog);
        return dialog;
    }

    public static Dialog showLoadingViewFullPageWithDialog(Context context) {
        return showLoadingViewFullPage(context);
    }

    /** Told when the full-page loading dialog now shown goes away. */
    public static void setFullLoadingViewDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        // Acts only on the dialog tracked now; with none tracked, the listener is dropped.
        Dialog dialog = fullPageDialog == null ? null : fullPageDialog.get();
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public static void hideLoadingViewFullPage() {
        dismiss(fullPageDialog);
        fullPageDialog = null;
    }

    /** A loading dialog that the caller keeps and dismisses itself. */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = loadingDialog(context, null);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /** Lays a loading view over the activity's content; the page under it stays drawn. */
    public static void showLoadViewInPage(Context context) {
        showLoadViewInPage(context, null);
    }

    public static void showLoadViewInPage(Context context, String text) {
        hideLoadingViewInPage();
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // android.R.id.content is the activity's content frame; the cover is added last, so it
        // draws on top of the page.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout cover = new FrameLayout(activity);
        // Making the cover clickable lets it take the taps, so the page underneath cannot be used
        // while it is shown.
        cover.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cover.addView(box(activity, text, true), params);
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        inPageView = new WeakReference<>(cover);
    }

    public static void hideLoadingViewInPage() {
        View view = inPageView == null ? null : inPageView.get();
        // The view is removed only if it is still attached to a ViewGroup; the reference is
        // cleared either way.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        inPageView = null;
    }

    /** Hides both loading kinds. */
    public static void hideLoadingView() {
        hideLoadingViewFullPage();
        hideLoadingViewInPage();
    }

    /** A short success note (text in a dark box) until hideSuccAndFailView. */
    public static Dialog showSuccView(Context context, String text) {
        hideSuccAndFailView();
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Passing false builds the box without a spinner, so only the text shows.
        Dialog dialog = dialog(activity, box(activity, text, false));
        dialog.show();
        succAndFailDialog = new WeakReference<>(dialog);
        return dialog;
    }

    public static void hideSuccAndFailView() {
        dismiss(succAndFailDialog);
        succAndFailDialog = null;
    }

    /** A loading dialog with the text that the caller shows and dismisses itself (null without a page). */
    public static Dialog getLoadingDialog(Context context, String text) {
        return loadingDialog(context, text);
    }

    private static Dialog loadingDialog(Context context, String text) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return dialog(activity, box(activity, text, true));
    }

    private static Dialog dialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        // The platform requires window features to be requested before content is set, so this
        // line comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static View box(Context context, String text, boolean progress) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Semi-transparent black: ARGB with alpha 0xCC out of 0xFF.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);
        if (progress) {
            box.addView(new ProgressBar(context));
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            box.addView(textView);
        }
        return box;
    }

    private static void dismiss(WeakReference<Dialog> ref) {
        Dialog dialog = ref == null ? null : ref.get();
        // Only a dialog that is still showing is dismissed; an IllegalArgumentException from a
        // window already gone is swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignore) {
                // the window is gone with its activity
            }
        }
    }

    private static Activity activityOf(Context context) {
        // Walks the wrapper chain down to the first Activity; a chain that ends in a non-wrapper
        // context without passing one returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels and truncates: at density 2, 20 dp gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
