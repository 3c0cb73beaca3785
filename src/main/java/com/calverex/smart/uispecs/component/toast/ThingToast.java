/*
 * Builds toasts from plain views: a white centred title on a dark box with rounded corners, with
 * or without an icon. show skips a null context or empty text, returning null, and otherwise shows
 * a text-only toast at screen centre. showIcon always shows the icon, adding the text under it
 * only when the text is not empty. makeToast and makeViewToast build toasts without showing them,
 * so callers can change gravity or offsets first.
 */
package com.calverex.smart.uispecs.component.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.uispecs.component.toast.core.ToastIcon;

/**
 * The app's toast: light text on a dark rounded box, optionally with an icon above the text.
 * Empty texts are not shown.
 */
public class ThingToast {

    /**
     * Only static helpers, so no instances are made.
     */
    private ThingToast() {
    }

    public static Toast show(Context context, CharSequence text) {
        return show(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast show(Context context, CharSequence text, int duration) {
        // The caller must handle null here, since nothing is shown.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        Toast toast = makeToast(context, text.toString(), duration, Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static Toast showIcon(Context context, CharSequence text, ToastIcon icon) {
        // The icon's resource id is used as if passed directly.
        return showIcon(context, text, icon.getResId(), Toast.LENGTH_SHORT);
    }

    public static Toast showIcon(Context context, CharSequence text, int iconRes) {
        return showIcon(context, text, iconRes, Toast.LENGTH_SHORT);
    }

    public static Toast showIcon(Context context, CharSequence text, int iconRes, int duration) {
        // Unlike show, empty text still produces a toast holding the icon alone.
        if (context == null) {
            return null;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        box.setPadding(padding, padding, padding, padding);
        box.setBackground(background(context));
        ImageView image = new ImageView(context);
        image.setImageResource(iconRes);
        box.addView(image, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        if (!TextUtils.isEmpty(text)) {
            TextView textView = textView(context, text);
            textView.setPadding(0, dp(context, 8), 0, 0);
            box.addView(textView);
        }
        Toast toast = makeViewToast(context, box, duration, Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    /** A toast (not yet shown) whose view is a FrameLayout holding the text view. */
    public static Toast makeToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        FrameLayout frame = new FrameLayout(context);
        TextView textView = textView(context, msg);
        int padding = dp(context, 12);
        // Sides are twice the top and bottom padding: 24 dp against 12 dp.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackground(background(context));
        frame.addView(textView);
        return makeViewToast(context, frame, duration, gravity, xOffset, yOffset);
    }

    public static Toast makeViewToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        // The toast uses the application context, while its views keep the context passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    private static TextView textView(Context context, CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private static GradientDrawable background(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB with alpha 0xCC, about 80 percent opaque black.
        drawable.setColor(0xCC000000);
        drawable.setCornerRadius(dp(context, 8));
        return drawable;
    }

    private static int dp(Context context, float value) {
        // Truncated rather than rounded: 8 dp at density 1.33 is 10.64, giving 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
