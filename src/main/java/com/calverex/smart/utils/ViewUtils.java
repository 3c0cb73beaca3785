package com.calverex.smart.utils;

import android.view.View;
import android.widget.TextView;

/**
 * View visibility helpers; a null view is left alone.
 */
public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable of the resource at the text's end (right), the other compound drawables kept.
     */
    public static void setTextViewDrawableRight(TextView textView, int drawableRes) {
        if (textView != null) {
            android.graphics.drawable.Drawable[] d = textView.getCompoundDrawables();
            textView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1],
                    androidx.core.content.ContextCompat.getDrawable(textView.getContext(), drawableRes), d[3]);
        }
    }

    /**
     * Removes every compound drawable of the text.
     */
    public static void setTextViewDrawableGone(TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
