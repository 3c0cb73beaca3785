package com.calverex.smart.utils;

import android.view.View;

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
}
