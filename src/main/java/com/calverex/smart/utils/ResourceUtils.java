/*
 * Resolves colour and drawable resource ids through ContextCompat, which uses the given context's
 * theme.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the context's theme.
 */
public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        // Returns the colour as a packed ARGB int, not a resource id.
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
