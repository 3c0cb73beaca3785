/*
 * Lookups by resource id that mirror the Resources getters for colors, dimensions, color state
 * lists, drawables and booleans, using boxed return types. The Theme overloads take the theme a
 * Resources call would get.
 */
package com.calverex.smart.dynamic.resource.api;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Typed values that replace the packaged ones; null keeps the packaged value.
 */
public interface IThingResource {
    Integer getColor(int id);

    Integer getColor(int id, Resources.Theme theme);

    Float getDimension(int id);

    ColorStateList getColorStateList(int id);

    ColorStateList getColorStateList(int id, Resources.Theme theme);

    Drawable getDrawable(int id);

    Drawable getDrawable(int id, Resources.Theme theme);

    Integer getDimensionPixelOffset(int id);

    Integer getDimensionPixelSize(int id);

    Boolean getBoolean(int id);
}
